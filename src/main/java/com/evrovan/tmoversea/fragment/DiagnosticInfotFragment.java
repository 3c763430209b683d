package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adsorb.AdsorbLogger;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkProtocol;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The page FragmentPage opens as sendLogFileToWX (a long press on the login logo or on the
 * settings' version): it shows the app's log files (tm.log and the copies the logger rolled over)
 * and sends them to the server for a signed-in user. The live tm.log goes as a log message and
 * stays, as the logger still writes to it; each rolled copy goes as a file and is deleted once the
 * server has it.
 */
public class DiagnosticInfotFragment extends SimplePageFragment {
    static final String LIVE_LOG = "tm.log";

    @Override
    protected int getTitleRes() {
        return R.string.page_diagnostic_info;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_diagnostic_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.diagnostic_send).setOnClickListener(this);
        long bytes = 0;
        List<File> files = logFiles();
        for (File file : files) {
            bytes += file.length();
        }
        ((TextView) view.findViewById(R.id.diagnostic_info)).setText(
                getString(R.string.diagnostic_log_files, files.size(), bytes));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.diagnostic_send) {
            sendLogFiles();
        } else {
            super.onClick(v);
        }
    }

    private static List<File> logFiles() {
        List<File> files = new ArrayList<File>();
        File[] all = new File(AppGlobals.logDirectory).listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.getName().startsWith(LIVE_LOG)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private void sendLogFiles() {
        if (AppUtils.isBlank(AppPreferences.getInstance().getToken())) {
            Toast.makeText(activity, R.string.diagnostic_login_first, Toast.LENGTH_SHORT).show();
            return;
        }
        for (File file : logFiles()) {
            try {
                String content = AdsorbLogger.readFile(file);
                if (LIVE_LOG.equals(file.getName())) {
                    StatsReporter.uploadLog(NetworkProtocol.HTTP, content);
                } else {
                    StatsReporter.uploadFile(NetworkProtocol.HTTP, content, file);
                }
            } catch (IOException e) {
                Logger2.error("DiagnosticInfotFragment", "cannot read " + file, e);
            }
        }
        Toast.makeText(activity, R.string.diagnostic_sent, Toast.LENGTH_SHORT).show();
    }
}
