/*
 * Loads the points of one track and hands them to registered listeners in batches, working on a
 * shared background pool. start sends onStart, then readTrack tries three sources in turn: points
 * stored in the database, a cached GPX file named after the track's start time, and last a zip
 * downloaded from the track URL, unpacked and parsed as GPX. The database reader and the SAX
 * handler both send onFirstPoint once, onPointsBatch for each batch of about pageSize points, and
 * onLastPoint at the end. The cancelled flag stops further point callbacks.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalranor.cycling.pojo.TrackInfo;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.net.OkWrap;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 轨迹读者
 *
 */
public class TrackReader {
	/**
	 * Batch size for both database paging and GPX parsing, and also the offset step between
	 * database pages.
	 */
	public static final long pageSize=100;//轨迹点的读取粒度
	public TrackInfo trackInfo;
	/**
	 * Listeners added after start miss onStart, which runs on the caller's thread; every later
	 * callback runs on a pool thread.
	 */
	public List<OnResponseListner> listeners = new ArrayList<TrackReader.OnResponseListner>();
	public final Tracker tracker;
	/**
	 * Static, so one cached pool serves every reader; each start submits one task to it.
	 */
	public static ExecutorService executor=Executors.newCachedThreadPool();
	/**
	 * Filled from the gpx root element's version attribute while parsing; stays null when the
	 * points come from the database.
	 */
	public String version;
	/**
	 * Setting this stops further point callbacks, but onFinish is still delivered.
	 */
	public boolean cancelled;
	public TrackReader(Context c, TrackInfo trackInfo) {
		this.trackInfo = trackInfo;
		tracker=new Tracker(c);
	}
	/**
	 * 读取轨迹点,先尝试从database中读取,如果没有足够的轨迹点再解析gpx文件或者到网络上下载
	 */
	public void start() {
		
		notifyStart();
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				readTrack();
			}
		});
		
	}
	/**
	 * Each branch ends in onFinish: directly after a database or cached-file success, or inside
	 * downloadTrack otherwise.
	 */
	public void readTrack() {
		if (readFromDatabase()) {
			notifyFinish();
			return;
		}
		if(parseGpxFile()){
			notifyFinish();
			return;
		}
		
		downloadTrack();
		
		
	}

	/**
	 * 从数据库中读取轨迹点
	 * @return 是否有读取到轨迹点
	 */
	private boolean readFromDatabase() {
		List<TrackPoint> points = null;
		if(TextUtils.isEmpty(trackInfo.getTrackId()))
			return false;
		long offset=0;
		TrackPoint last = null;
		try {
			//先尝试读取database中的所有轨迹点
			points=tracker.queryPoints(trackInfo.getTrackId(),0,pageSize);
			while(points!=null&&points.size()!=0){
				// Returning true on cancel makes readTrack finish without trying the file or the
				// network.
				if(cancelled)
					return true;
				if(last!=null){
					// Prepending the previous page's last point makes consecutive batches share
					// one point: with 140 stored rows, listeners get rows 1–100, then a batch of
					// 41 that starts with row 100.
					points.add(0,last);
				}
				if(offset==0){
					notifyFirstPoint(points.get(0));
				}
				notifyPointsBatch(points);
				last=points.get(points.size()-1);
				// The offset advances by pageSize, not by list size, because the carried-over
				// point is not a row from the query.
				offset+=pageSize;//继续读取
				points=tracker.queryPoints(trackInfo.getTrackId(),offset,pageSize);
			}
			// A track id with no stored rows leaves last null, so false sends readTrack on to the
			// GPX file.
			if(last!=null){
				notifyLastPoint(last);
				return true;
			}
		} catch (Exception e) {
			// Any query error falls back to the file and network sources, even if some batches
			// were already delivered.
			e.printStackTrace();
		}
		return false;
	}

	private boolean parseGpxFile() {
		// The file is named by start time, the same name that unzipAndParse expects the downloaded
		// archive to unpack.
		File gpxFile=new File(FileUtils.cachePath, trackInfo.getStartTime() + ".gpx");
		SAXParserFactory factory=SAXParserFactory.newInstance();
		try {
			SAXParser parser=factory.newSAXParser();
			// Callbacks fire from inside parse; a missing file or malformed XML throws and yields
			// false.
			parser.parse(gpxFile, new MyHandler());
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		} 

		return false;
	}

	
	private void downloadTrack() {
		// Without a URL, or when the download gives no file, the reader finishes with whatever it
		// has already delivered, possibly nothing.
		if(!TextUtils.isEmpty(trackInfo.getTrackUrl())){
			File gpxFile = downloadTrackFile();
			if(gpxFile!=null){
				unzipAndParse(gpxFile);
				return ;
			}
		}
		notifyFinish();
	}

	private void notifyStart() {
		for (OnResponseListner listener : listeners) {
			listener.onStart();
		}
	}

	private void notifyFinish() {
		for (OnResponseListner listener : listeners) {
			listener.onFinish();
		}
	}

	private void notifyPointsBatch(List<TrackPoint> points) {
		if(cancelled){
			return;
		}
		// An exception from a listener ends the loop for the remaining listeners in this call and
		// is discarded.
		try {
			for (OnResponseListner listener : listeners) {
				listener.onPointsBatch(points,this);
			}
		} catch (Exception e) {
			
		}
	}
	private void notifyFirstPoint(TrackPoint point){
		if(cancelled){
			return;
		}
		try {
			for (OnResponseListner listener : listeners) {
				listener.onFirstPoint(point);
			}
			
		} catch (Exception e) {
			
		}
	}
	private void notifyLastPoint(TrackPoint point) {
		if(cancelled)
			return;
		try {
			for (OnResponseListner listener : listeners) {
				listener.onLastPoint(point);
			}
		} catch (Exception e) {
			
		}
	}

	private File downloadTrackFile() {

		// Downloads to <startTime>.zip in the cache path; a null result means no file was
		// obtained.
		return OkWrap.create( trackInfo.getTrackUrl()).setDownloadPath(FileUtils.cachePath + "/" + trackInfo.getStartTime() + ".zip").executeGet(File.class);
	}

	/**
	 * 添加回调
	 * @param listener
	 * @return 返回当前回调数
	 */
	public int addListener(OnResponseListner listener) {
		listeners.add(listener);
		return listeners.size();
	}

	/**
	 * Builds a TrackPoint for each trkpt element and collects them in pointsBatch, flushing at
	 * pageSize and at each trkseg end; lastMile and lastTime hold the last accepted point's values
	 * for the ordering check.
	 */
	class MyHandler extends DefaultHandler{
		public StringBuilder textBuffer;
		public TrackPoint point;
		public ArrayList<TrackPoint> pointsBatch;
		public int batchCount;
		public TrackPoint lastPoint;
		public float lastMile;
		public long lastTime;
		public SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		public MyHandler() {
		}
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			textBuffer=new StringBuilder();
		}
		@Override
		public void startElement(String uri, String localName,
		                         String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			//清空文本缓冲区
			textBuffer.setLength(0);
			if(qName.equals("gpx")){
				version=attributes.getValue("version");
			}else if (qName.equals("trkseg")) {
				// Created lazily; later segments reuse the fresh list made at the previous
				// segment's end.
				if(pointsBatch==null)
					pointsBatch=new ArrayList<>();
			}else if (qName.equals("trkpt")) {
				point=new TrackPoint();
				point.setLatitude(Double.valueOf(attributes.getValue("lat")));
				point.setLongitude(Double.valueOf(attributes.getValue("lon")));				
			}
		}
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (qName.equals("ele")) {
				// The ele value is stored as the point's current mile, which the ordering check
				// below compares.
				point.setCurrentMile(Float.valueOf(textBuffer.toString()));	
			}else if(qName.equals("time")){
				try {
					// An unparsable time is skipped, and the point keeps whatever time it already
					// had.
					point.setCurrentTime(format.parse(textBuffer.toString()).getTime());
				} catch (ParseException e) {				
				}
			}else if(qName.equals("speed")){
				point.setSpeed(Float.valueOf(textBuffer.toString()));
			}else if (qName.equals("alt")) {
				point.setAltitude(Double.valueOf(textBuffer.toString()));
			}else if (qName.equals("ridetime")) {
				point.setRideTime(Long.valueOf(textBuffer.toString()));				
			}
			
			if(qName.equals("trkseg")){
				flushBatch(pointsBatch);
				pointsBatch=new ArrayList<>();
			}else if (qName.equals("trkpt")) {
				// A point whose mile or time goes backwards is dropped: after a point at mile 50
				// and time 1000, one at mile 40 is skipped and does not move lastMile or lastTime.
				if(point.getCurrentMile()<lastMile||point.getCurrentTime()<lastTime)
					return;
				lastMile=point.getCurrentMile();
				lastTime=point.getCurrentTime();
				pointsBatch.add(point);
				//分批处理
				if(pointsBatch.size()>=pageSize){
					// With pageSize 100, the 100th point flushes the batch and collection starts
					// again in a new list.
					flushBatch(pointsBatch);
					pointsBatch=new ArrayList<>();
				}
			}
		}
		private void flushBatch(ArrayList<TrackPoint> batch) {
			// Gives the same one-point overlap between batches as the database path.
			if(lastPoint!=null)
				batch.add(0,lastPoint);
			if(batchCount==0){
				notifyFirstPoint(batch.get(0));
			}
			notifyPointsBatch(batch);
			lastPoint=batch.get(batch.size()-1);
			batchCount++;
		}
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			textBuffer.append(ch, start, length);
		}
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
			// lastPoint is null if no batch was ever flushed.
			notifyLastPoint(lastPoint);
		}
		//不解析外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}
		
	}
	/**
	 * Callbacks arrive in the order onStart, onFirstPoint, then onPointsBatch as many times as
	 * needed, then onLastPoint and onFinish.
	 */
	public interface OnResponseListner {
		void onStart();
		
		void onPointsBatch(List<TrackPoint> points, TrackReader reader);
		void onFirstPoint(TrackPoint point);
		void onLastPoint(TrackPoint point);
		void onFinish();
	}
	private void unzipAndParse(File gpxFile) {
		try{
			// Cancellation is checked before unzipping and again before parsing; onFinish in the
			// finally block is sent either way.
			if (!cancelled) {
				ZipUtils.unzip(gpxFile, FileUtils.cachePath);
			}
			if(!cancelled)
				parseGpxFile();
		}catch (Exception e) {
			
		}finally{
			notifyFinish();
		}
	}
	public String getVersion() {
		return version;
	}
	public void cancel(){
		cancelled=true;
	}
}
