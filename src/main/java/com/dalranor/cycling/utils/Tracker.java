/*
 * Holds the ride being recorded and connects it to the database. The current track, its last
 * persisted point and a rolling list of up to 50 recent points are static, so every Tracker
 * instance and the static helpers see the same ride, while each instance lazily creates its own
 * DAOs. startTrack creates and stores a new track, and recordPoint keeps every point in memory but
 * writes only turning or distant ones. updateStats adds to the totals, and stopTrack deletes rides
 * with mileage under 100 before it clears the state.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.dalranor.cycling.bean.RealInfo;
import com.dalranor.cycling.db.TrackDao;
import com.dalranor.cycling.db.TrackPointDao;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.test.Optimize;
import com.dalranor.location.LocUtils;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:轨迹管理,包括跟当前正在记录的轨迹,跟数据库的交互
 */

public class Tracker {
	public TrackDao trackDao;
	public TrackPointDao trackPointDao;

	/**
	 * Returns the current track's earliest point by currentTime; with no current track or no
	 * stored points the exception is caught and null is returned.
	 */
	public static LatLng getStartLatLng(Context context) {

		try {
			TrackPointDao trackPointDao = new TrackPointDao(context);
			List<TrackPoint> rets = trackPointDao.getDao().queryBuilder().orderBy("currentTime",true).limit(1l).where()
					.eq("trackId", getCurrentTrack().getTrackId())
					.query();
			TrackPoint trackPoint = rets.get(0);
			return LocUtils.toLatLng(trackPoint.getLatitude(),trackPoint.getLongitude());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 上一次记录的轨迹点
	public static TrackPoint lastRecordedPoint;
	// 当前正在记录的轨迹
	public static TrackInfo currentTrack;
	// 当前轨迹中的最近的一些轨迹点,这些轨迹点可以是 还没从记录gps点的线程 放入数据库的,也可以是暂时要显示在屏幕 上的轨迹点,
	// 最多不超过50个点,适合于绘制一个简单的轨迹线
	public static CopyOnWriteArrayList<TrackPoint> recentPoints;
	public Context context;

	public static TrackInfo getCurrentTrack() {
		return currentTrack;
	}
	
	/**
	 * Raw mileage is compared with 100; having no track at all also counts as too short.
	 */
	public static boolean isTrackTooShort() {
		if(currentTrack==null){
			return true;
		}
		return currentTrack.getMileage()<100;
	}

	public Tracker(Context c) {
		context = c;
	}

	private TrackDao getTrackDao() {
		if (trackDao == null) {
			trackDao = new TrackDao(context);
		}
		return trackDao;

	}

	private TrackPointDao getTrackPointDao() {
		if (trackPointDao == null) {
			trackPointDao = new TrackPointDao(context);
		}
		return trackPointDao;
	}

	public int startTrack() {
		try {
			// The id is "track" plus 14 digits of local time down to the second, so two tracks
			// started within the same second get the same id.
			String trackId = "track"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			currentTrack = new TrackInfo();

			currentTrack.setTrackId(trackId);
			currentTrack.setName("");
			currentTrack.setStartTime(System.currentTimeMillis());
			// Resetting these keeps the new track from inheriting points of the previous one.
			recentPoints = new CopyOnWriteArrayList<TrackPoint>();
			lastRecordedPoint = null;
			// Returns the DAO's create result, or -1 when the insert throws.
			return getTrackDao().create(currentTrack);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public void saveTrack() {
		try {
			if (currentTrack == null) {
				return;
			}			
			getTrackDao().update(currentTrack);
		} catch (SQLException e) {
			e.printStackTrace();
		}		

	}

	public List<TrackPoint> getRecentPoints() {
		// Returns null when no track is active, even if recentPoints is still set.
		if (currentTrack == null) {
			return null;
		}
		return recentPoints;
	}

	public void restoreUnfinishedTrack() {
		try {
			List<TrackInfo> trackInfos = getTrackDao().getDao().queryBuilder().where()
					.eq("stat", TrackInfo.STAT_PAUSE)
					.or()
					.eq("stat", TrackInfo.STAT_RECORDING)
					.query();
			if (trackInfos!=null&&trackInfos.size() > 0) {
				// Only the first matching track is restored; other paused or recording rows are
				// left as they are.
				currentTrack = trackInfos.get(0);
			}
			// Existing recent points are kept; only a missing list is created.
			if (recentPoints == null) {
				recentPoints = new CopyOnWriteArrayList<TrackPoint>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止轨迹
	 */
	public void stopTrack() {
		if(currentTrack!=null){
			if(isTrackTooShort()){
				deleteTrack(currentTrack);
				Toast.makeText(context, "距离过短，未记录", Toast.LENGTH_SHORT).show();
			}
		}
		
		// State is cleared whether or not the track was deleted; a long enough track stays in the
		// database as last saved.
		currentTrack=null;
		recentPoints = null;
	}

	public void recordPoint(TrackPoint point) {
		try {
			// Needs a current track; without one the exception is caught, and the point is neither
			// kept nor stored.
			point.setTrackId(currentTrack.getTrackId());	
			addRecentPoint(point);
			// Example: with the last stored point at bearing 90 and mile 1000, a point at bearing
			// 95 and mile 1200 only goes to recentPoints, while bearing 105 or mile 1600 is
			// written and becomes the new reference.
			if (lastRecordedPoint == null||//方向改变
					Math.abs(point.getBearing()-lastRecordedPoint.getBearing())>10
					||point.getCurrentMile()-lastRecordedPoint.getCurrentMile()>500)

			 {
				Optimize optimize=new Optimize("tracktime");
				getTrackPointDao().getDao().create(point);
				// Each stored point also rewrites the current track row, keeping its totals in the
				// database in step.
				saveTrack();
				lastRecordedPoint = point;
				optimize.mark();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void addRecentPoint(TrackPoint point) {
		if (recentPoints == null) {
			return;
		}
		recentPoints.add(point);
		// Caps the list at 50 by dropping the oldest; the copy-on-write list lets readers iterate
		// while points are appended.
		if (recentPoints.size() > 50) {
			recentPoints.remove(0);
		}
	}

	/**
	 * 读取轨迹点
	 * 
	 * @param trackId
	 *            轨迹id
	 * @param offset
	 *            偏移量
	 * @param count
	 *            希望读取的轨迹点个数
	 * @return 读取到的轨迹点
	 */
	public List<TrackPoint> queryPoints(String trackId, long offset, long count) {
		List<TrackPoint> points = null;
		try {
			// No ordering is requested, so the page comes back in whatever row order the database
			// returns.
			points = getTrackPointDao().getDao().queryBuilder()
					.offset(offset).limit(count).where().eq("trackId", trackId)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return points;
	}
	/**
	 * 读取某个时间之后的点
	 * @param afterTime
	 * @param count
	 * @return
	 */
	public List<TrackPoint> queryPointsAfter(long afterTime, long count) {
		if (currentTrack == null) {
			return null;
		}
		List<TrackPoint> points = null;
		try {
			points = getTrackPointDao().getDao().queryBuilder().orderBy("currentTime",true)
					.offset(0l).limit(count).where()
					.eq("trackId", currentTrack.getTrackId())
					.and().gt("currentTime", afterTime).query();
			if (points.size() > 0) {
				// afterTime moves to the newest stored point, so the in-memory part only adds
				// points newer than those the database returned.
				afterTime = points.get(points.size() - 1).getCurrentTime();
			}
			if (points.size() >= count || recentPoints == null) {
				return points;
			}
			int i = 0;
			// 从最近轨迹点中找到在截点之后的轨迹点
			for (TrackPoint point : recentPoints) {
				if (point.getCurrentTime() > afterTime) {
					points.addAll(recentPoints.subList(i, recentPoints.size()));
					break;
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return points;

	}

	public void deleteTrack(TrackInfo track) {
		try {
			if(!TextUtils.isEmpty(track.getTrackId())){
				// Points are removed by trackId first; a track with an empty id only loses its own
				// row.
				DeleteBuilder<TrackPoint, Integer> deleteBuilder = getTrackPointDao().getDao().deleteBuilder();				
				deleteBuilder.where().eq("trackId", track.getTrackId());
				deleteBuilder.delete();				
			}
			getTrackDao().delete(track);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	public static void updateStats(float mileage, long rideTime) {
		TrackInfo track = getCurrentTrack();
		if(track!=null){
			track.addRideTime(rideTime);
			track.addMileage(mileage);	
			// The average is recomputed from the updated totals: mileage 3000 over rideTime 600000
			// gives 3000/600000*1000 = 5.
			track.setAverageSpeed(getAverageSpeed());
			track.setEndTime(System.currentTimeMillis());
            // Max speed follows the live speed in RealInfo.instance, not the mileage passed in.
            if (RealInfo.instance.speed>track.getMaxSpeed()) {
                track.setMaxSpeed(RealInfo.instance.speed);
            }
		}		
	}
	public static void setTrackStat(int stat) {
		TrackInfo track = getCurrentTrack();
		if(track!=null){
			track.setStat(stat);
		}		
	}
	public static float getAverageSpeed() {
		float average=0f;
		if(getCurrentTrack()!=null){
			long rideTime = getCurrentTrack().getRideTime();
			float totalMileage = getCurrentTrack().getMileage();
			// Zero ride time leaves the average at 0 instead of dividing by zero.
			if(rideTime!=0){
				average=totalMileage/rideTime*1000;
			}
		}
		return average;
	}
}
