package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Feeds the editor's frame strip: one item for each frame drawable id, in the order given, each
 * shown as an ImageView of that frame.
 */
public class FrameGalleryAdapter extends BaseAdapter {
    private final Context context;
    private final int[] frameResIds;

    public FrameGalleryAdapter(Context context, int[] frameResIds) {
        this.context = context;
        this.frameResIds = frameResIds;
    }

    @Override
    public int getCount() {
        return frameResIds.length;
    }

    @Override
    public Object getItem(int position) {
        return frameResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(frameResIds[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
        return imageView;
    }
}
