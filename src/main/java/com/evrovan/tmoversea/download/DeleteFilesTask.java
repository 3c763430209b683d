/*
 * Runnable that deletes each file in a list of path strings built by DownloadManager.
 */
package com.evrovan.tmoversea.download;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class DeleteFilesTask implements Runnable{
    final DownloadManager manager;
    final List paths;
    DeleteFilesTask(DownloadManager manager,List paths){
        this.manager = manager;
        this.paths = paths;
    }
    @Override
    public void run() {
        // Elements are cast to String; missing files are skipped and a failed delete is not
        // reported.
        for(Iterator i = paths.iterator();i.hasNext();){
            String path = (String)i.next();
            File file = new File(path);
            if(file.exists())
                file.delete();
        }
    }
}
