/*
 * Screen for downloading one city's offline map with the AMap OfflineMapManager. The city name and
 * size come in through the fragment arguments, and the start button toggles a download on and off.
 * The manager reports progress back through onDownload, which drives the progress bar and the
 * button. A successful download is recorded in DataCache, and the manager is stopped whenever the
 * fragment pauses.
 */
package com.dalranor.cycling.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.dalranor.cycling.R;
import com.dalranor.cycling.utils.DataCache;

public class OfflineMapDownloadFragment extends BaseFragment implements View.OnClickListener, OfflineMapManager.OfflineMapDownloadListener {


    /**
     * Instance constants for downloadState; the field starts at 0, so a new screen begins as
     * STATE_IDLE.
     */
    public final int STATE_DOWNLOADING = 1;
    public final int STATE_IDLE = 0;
    public TextView cityView;
    public TextView sizeView;
    public String cityName;
    public ProgressBar progressBar;
    public Button startButton;
    public OfflineMapManager mapManager;
    public int downloadState;
    public int size;

    @Override
    public int getLayoutId() {
        return R.layout.fg_offline_download;
    }

    @Override
    public void initArguments(Bundle arguments) {
        // Runs before initViews in BaseFragment.onCreateView, so cityName and size are set before
        // they are displayed; the bundle must hold 'city' and 'size'.
        cityName = arguments.getString("city");
        size = arguments.getInt("size");
    }

    @Override
    public void initViews() {
        cityView = (TextView) findView(R.id.tv_city);
        sizeView = (TextView) findView(R.id.tv_size);
        cityView.setText(cityName);
        // Shows the raw number passed in, with no unit added.
        sizeView.setText(size + "");
        startButton = (Button) findView(R.id.btn_start);
        startButton.setOnClickListener(this);
        progressBar = (ProgressBar) findView(R.id.pb_load);
        // This fragment is passed as the listener, so status changes arrive in onDownload.
        mapManager = new OfflineMapManager(getActivity(), this);

    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // The button toggles between stop and start. When downloadByCityName throws, it goes
            // back to start and the state stays STATE_IDLE.
            if (downloadState == STATE_DOWNLOADING) {
                startButton.setBackgroundResource(R.drawable.btn_blue);
                startButton.setText(getString(R.string.start_download));
                mapManager.stop();
                downloadState = STATE_IDLE;
            } else {
                startButton.setBackgroundResource(R.drawable.btn_red);
                startButton.setText(getString(R.string.stop_download));
                try {
                    mapManager.downloadByCityName(cityName);
                } catch (AMapException e) {
                    e.printStackTrace();
                    startButton.setBackgroundResource(R.drawable.btn_blue);
                    startButton.setText(getString(R.string.start_download));
                    Toast.makeText(getActivity(),"下载出错",Toast.LENGTH_SHORT).show();
                    return;
                }
                downloadState = STATE_DOWNLOADING;
            }
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        switch (status) {
            case OfflineMapStatus.LOADING:
                if (!progressBar.isShown()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(completeCode);
                break;
            case OfflineMapStatus.ERROR:
            case OfflineMapStatus.EXCEPTION_NETWORK_LOADING:
            case OfflineMapStatus.EXCEPTION_AMAP:
            case OfflineMapStatus.EXCEPTION_SDCARD:
                // Errors only show a toast; the button text and downloadState are left unchanged.
                Toast.makeText(getActivity(),"下载出错",Toast.LENGTH_SHORT).show();
                break;
            case OfflineMapStatus.UNZIP:
                // Disabling the button during unzipping stops onClick from stopping or restarting
                // the manager.
                startButton.setEnabled(false);
                startButton.setText(getString(R.string.unziping));
                break;
            case OfflineMapStatus.SUCCESS:
                // Hides the bar, greys the button to show the map is downloaded and stores the
                // city through DataCache.addOfflineCity.
                progressBar.setVisibility(View.INVISIBLE);
                startButton.setBackgroundResource(R.color.gray_noraml);
                startButton.setText(getString(R.string.downloaded));
                   DataCache.addOfflineCity(getActivity(),cityName,null);
                break;
            // PAUSE changes nothing here; STOP only hides the progress bar.
            case OfflineMapStatus.PAUSE:
                break;
            case OfflineMapStatus.STOP:
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the manager each time the fragment pauses.
        mapManager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
