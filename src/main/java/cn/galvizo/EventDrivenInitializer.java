/*
 * Registers the application with EventDriven, then creates one instance of each listed class in
 * ascending order of its priority string, so each class's constructor carries its setup. Each
 * entry pairs a class with a priority that is parsed as an integer. A constructor that throws, or
 * a class without a public no-argument constructor, is skipped without stopping the rest.
 */
package cn.galvizo;

import android.app.Application;

import java.util.ArrayList;

public class EventDrivenInitializer {
	public void initDrivables(Application application){
		ArrayList<Object[]> drivables = new ArrayList<Object[]>();
		cn.galvizo.eventdriven.EventDriven.setApplication(application);
		drivables.add(new Object[]{com.dalranor.cycling.eventdriven.ConfigLoader.class, "1000"});
		drivables.add(new Object[]{com.dalranor.cycling.eventdriven.DataKeeper.class, "1000"});
		drivables.add(new Object[]{com.dalranor.cycling.eventdriven.Rt.class, "1000"});
		drivables.add(new Object[]{com.dalranor.cycling.eventdriven.Upgrader.class, "1000"});
		drivables.add(new Object[]{com.dalranor.cycling.utils.LifeCyc.class, "1000"});
		drivables.add(new Object[]{com.dalranor.cycling.eventdriven.Loginer.class, "1000"});
		drivables.add(new Object[]{com.dalranor.cycling.activity.riding.utils.GroupMananger.class, "1000"});
		
		   // Lower numbers come first; with every priority at 1000 the stable sort keeps the
		   // listed order.
		   java.util.Collections.sort(drivables, new java.util.Comparator() {
			       @Override
			       public int compare(Object o1, Object o2) {
		
				           return Integer.valueOf(((Object[]) o1)[1].toString()) - Integer.valueOf(((Object[]) o2)[1].toString());
		
				       }
		       });
		
		        for (int i = 0; i < drivables.size(); i++) {
		            try {
		                 Class o = (Class) ((Object[]) drivables.get(i))[0];
				           o.getConstructor().newInstance();
				       } catch (Exception e) {
		
				       }
		
		        }}
}
