/*
 * Reconciles the local track table with the server's track list on a background thread and
 * announces start, success or failure through EventBus. startSync takes the cached user's id and
 * session key and fetches the remote list. It then deletes uploaded tracks and orphaned points
 * locally and splits what is left. Local tracks that the server does not know and that are not yet
 * uploaded are exported, and uploaded if stopped; remote tracks missing locally are inserted as
 * uploaded and stopped. The static syncing flag keeps a second sync from starting while one is
 * running.
 */
package com.dalranor.cycling.utils;

import android.content.Context;

import com.dalranor.cycling.event.EventTrackSync;
import com.dalranor.cycling.pojo.Result;
import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.cycling.pojo.TracksResult;
import com.dalranor.cycling.pojo.User;
import com.dalranor.net.OkWrap;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrackSync {
    /**
     * Shared instance; setContext is needed before startSync, because the user lookup and every
     * database and export step read context.
     */
    public static TrackSync instance = new TrackSync();
    /**
     * Set true before the worker starts and cleared in its finally block, so a failed sync does
     * not block the next one.
     */
    public static boolean syncing;

    public static boolean setSyncing(boolean syncing) {
		TrackSync.syncing = syncing;
		return syncing;
	}

    public Context context;
    public int userId;
	public String sessionKey;
	public List<TrackInfo> tracks;
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * A failed request returns null, which leads to event 3.
     */
    private List<TrackInfo> fetchRemoteTracks() {
        TracksResult res= OkWrap.create(Accessor.apiUrl+"TrackAction!getExitTracks")
                .addParam("user.userId", ""+userId)
                .addParam("sessionKey",sessionKey)
                .executePost(TracksResult.class);
        // Only code 0 counts as success; any other outcome leaves tracks null, which the caller
        // treats as failure.
        if(res!=null&&res.getCode()==0){
            tracks=res.result;
        }else{
            tracks=null;
        }
	        
		return tracks;
		
	}

	public void startSync(){
		// With no cached user there is no sync and no event.
		if(!DataCache.hasUser(context))
			return;
		User user = DataCache.getUser(context);
		userId=user.getUserId();
		sessionKey = user.getSessionKey();
		// A second call while a sync is running returns without posting START.
		if(syncing)
			return;
		// FAILURE is posted when no remote list was obtained.
		EventBus.getDefault().post(new EventTrackSync(EventTrackSync.TYPE_START));
		syncing=true;
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					List<TrackInfo> remoteTracks = fetchRemoteTracks();
					if(remoteTracks!=null){
						// Uploaded rows are deleted first, so a remote track whose only local
						// match was such a row is no longer found locally and is inserted again by
						// saveNewTracks.
						cleanupUploadedTracks();
						List<TrackInfo> localTracks = loadLocalTracks();
						List<TrackInfo> needStoreTracks = new ArrayList<>();
						List<TrackInfo> needUploadTracks = new ArrayList<>();
						classifyTracks(remoteTracks, localTracks, needStoreTracks, needUploadTracks);
						uploadTracks(needUploadTracks);
						saveNewTracks(needStoreTracks);
						// SUCCESS is posted once both steps return, even if single uploads or
						// inserts failed, because those errors are swallowed.
						EventBus.getDefault().post(new EventTrackSync(EventTrackSync.TYPE_SUCCESS));
					}else{
						EventBus.getDefault().post(new EventTrackSync(EventTrackSync.TYPE_FAILURE));
					}
				} finally {
					setSyncing(false);
				}
			}

			
		}).start();
	}
	private void cleanupUploadedTracks() {
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		Dao<TrackInfo, Integer> dao;
		try {
			dao = helper.getRecordDataDao();
			DeleteBuilder<TrackInfo, Integer> deleteBuilder = dao.deleteBuilder();
			//删除已经上传的轨迹
			deleteBuilder.where().eq("isULD", true);
			deleteBuilder.delete();
			
			//删除本地不存在的轨迹的轨迹点
			List<TrackInfo> localTracks = dao.queryForAll();
			List<String> ids=new ArrayList<String>();
			for (TrackInfo trackInfo : localTracks) {
				ids.add(trackInfo.getTrackId());
			}
			DeleteBuilder<TrackPoint, Integer> deleteTrackPointBuilder = helper.getTrackPointDao().deleteBuilder();
			// Removes every point whose trackId matches no remaining track row, including points
			// of the uploaded tracks just deleted.
			deleteTrackPointBuilder.where().notIn("trackId",ids);
			deleteTrackPointBuilder.delete();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void uploadTracks(List<TrackInfo> tracks) {		
		GPXExporter gpxExporter=new GPXExporter(context);
		for (TrackInfo trackInfo : tracks) {
			// Every pending track is exported, but only stopped ones are uploaded below.
			gpxExporter.exportTrack(trackInfo);
		}
		for (TrackInfo trackInfo : tracks) {
			// Recording or paused tracks get a fresh GPX export but stay pending for a later sync.
			if(trackInfo.getStat()!=TrackInfo.STAT_STOP)
				continue;
			File trackFile = buildTrackArchive(trackInfo);
			// Each float gets 0.000001f added before it becomes text, so a zero value is sent as
			// 1.0E-6 rather than 0.0.
			Result result = OkWrap.create(Accessor.apiUrl + "TrackAction!uploadTrackInfoV2").addParam("trackInfo.userid", "" + userId)
					.addParam("trackInfo.startTime", "" + trackInfo.getStartTime())
					.addParam("trackInfo.name", trackInfo.getName())
					.addParam("trackInfo.endTime", "" + trackInfo.getEndTime())
					.addParam("trackInfo.averageSpeed", "" + (trackInfo.getAverageSpeed() + 0.000001f))
					.addParam("trackInfo.maxSpeed", "" + (trackInfo.getMaxSpeed() + 0.000001f))
					.addParam("trackInfo.departure", trackInfo.getDeparture())
					.addParam("trackInfo.arrive", trackInfo.getArrive())
					.addParam("trackInfo.mileage", "" + (trackInfo.getMileage() + 0.000001f))
					.addParam("trackInfo.rideTime", "" + trackInfo.getRideTime())
					.addParam("sessionKey",sessionKey)
					.addParam("file", trackFile)
					.executePost(Result.class);

			// Only code 0 marks the track uploaded; on failure it stays pending and qualifies for
			// upload again on the next sync.
			if(result!=null&&result.getCode()==0){
				//上传成功
				trackInfo.setULD(true);
			}

		}
		//更新本地数据库
		updateTracks(tracks);
	}
	
	private void updateTracks(List<TrackInfo> tracks) {
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		
		for (TrackInfo trackInfo : tracks) {
			try {
				// A failing update is ignored so that the remaining tracks are still written.
				helper.getRecordDataDao().update(trackInfo);
			} catch (Exception e) {}
		}
	}

	private void insertTracks(List<TrackInfo> tracks) {
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		
		for (TrackInfo trackInfo : tracks) {
			try {
				helper.getRecordDataDao().create(trackInfo);
			} catch (Exception e) {}
		}
	}

	private void saveNewTracks(List<TrackInfo> tracks) {
		insertTracks(tracks);
	}
	/**
	 * Zips the track's GPX file, looked up by start time, into <startTime>.zip in the cache
	 * directory; returns null on an I/O error.
	 */
	private File buildTrackArchive(TrackInfo track){
		try {
			GPX gpx = new GPX(track.getStartTime()+"");
			List<File> files=new ArrayList<>();
			files.add(gpx.getFile());
			File cacheDir = FileUtils.getCacheDir();
			File trackFile=new File(cacheDir,track.getStartTime()+".zip");
			ZipUtils.zipFiles(files, trackFile);
			return trackFile;
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return null;
	}
	/**
	 * Returns null when the query fails; classifyTracks then uploads nothing and stores every
	 * remote track.
	 */
	private List<TrackInfo> loadLocalTracks() {
		List<TrackInfo> tracks=null;
		DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		try {
			tracks = helper.getRecordDataDao().queryForAll();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return tracks;
	}
	/**
	 * 将从网络爬取下的轨迹分成两类 需要存储的，和需要上传的
	 */
	private void classifyTracks(List<TrackInfo> remoteTracks,
			List<TrackInfo> localTracks, List<TrackInfo> needStoreTracks,
			List<TrackInfo> needUploadTracks) {
		if(localTracks!=null){
			for (TrackInfo local : localTracks) {
				//本地有，网络无
				if((!local.isULD())
						&&(!containsTrack(local,remoteTracks))){
					needUploadTracks.add(local);
				}
			}
		}
		
		if(remoteTracks!=null){
			for (TrackInfo remote : remoteTracks) {
				// Matching uses start time only, so a remote and a local track with equal start
				// times count as the same track, whatever their ids.
				if(containsTrack(remote, localTracks))
					continue;
				//本地无，网络有
				remote.setULD(true);			
				// Stored as uploaded and stopped, so these rows never enter the upload list, and
				// cleanupUploadedTracks removes them again at the start of the next sync.
				remote.setStat(TrackInfo.STAT_STOP);
				needStoreTracks.add(remote);
			}
		}		
	}
	private boolean containsTrack(TrackInfo local,
			List<TrackInfo> tracks) {
		if(tracks==null)
			return false;
		for (TrackInfo track : tracks) {
			if(track.getStartTime() == local.getStartTime()){
				return true;
			}
		}
		return false;
	}
}
