/*
 * Singleton list for photo frames. It names the JSON path its content is read from and stores the
 * parsed content as PhotoFrame records through the shared BasedList transaction.
 */
package jp.ro69.rockinon.model;

import android.content.Context;

import jp.ro69.rockinon.db.PhotoFrame;

public class PhotoFrameList extends BasedList {
    private static PhotoFrameList instance = null;
    public static PhotoFrameList getSharedInstance() {
        if (instance == null) {
            instance = new PhotoFrameList();
        }
        return instance;
    }
    private PhotoFrameList() {}

    @Override
    public String getContentKey() {
        return "/data/json/photoframe.json";
    }

    @Override
    public boolean transaction(Context context, Object object) {
        // Returns whatever transactionContents reports for storing this object as PhotoFrame
        // records.
        return BasedList.transactionContents(context, object, PhotoFrame.class);
    }

}
