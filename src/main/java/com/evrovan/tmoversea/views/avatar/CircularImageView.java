package com.evrovan.tmoversea.views.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.evrovan.tmoversea.views.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A circular avatar. A group avatar is made from several member pictures: setBitmaps tiles up to
 * five of them in a grid inside the circle, skipping missing ones.
 */
public class CircularImageView extends SelectableRoundedImageView {

    private static final int MAX_TILES = 5;
    private static final int TILE_SIZE = 100;

    public CircularImageView(Context context) {
        super(context);
        setOval(true);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public void setBitmaps(ArrayList bitmaps) {
        List<Bitmap> tiles = new ArrayList<Bitmap>();
        for (Object item : bitmaps) {
            if (item instanceof Bitmap && tiles.size() < MAX_TILES) {
                tiles.add((Bitmap) item);
            }
        }
        if (tiles.isEmpty()) {
            return;
        }
        if (tiles.size() == 1) {
            setImageBitmap(tiles.get(0));
            return;
        }
        // Two pictures sit side by side, three or four in a 2x2 grid, five in a 3x2 grid.
        int columns = (int) Math.ceil(Math.sqrt(tiles.size()));
        int rows = (int) Math.ceil(tiles.size() / (double) columns);
        int size = TILE_SIZE * columns;
        Bitmap combined = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        int tileWidth = size / columns;
        int tileHeight = size / rows;
        for (int i = 0; i < tiles.size(); i++) {
            int left = (i % columns) * tileWidth;
            int top = (i / columns) * tileHeight;
            canvas.drawBitmap(tiles.get(i), null, new Rect(left, top, left + tileWidth, top + tileHeight), null);
        }
        setImageBitmap(combined);
    }

    public void setAvatars(ArrayList<Bitmap> avatars) {
        setBitmaps(avatars);
    }
}
