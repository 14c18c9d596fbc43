/*
 * A three-column grid view with fixed horizontal spacing, plus a nested adapter that shows at most
 * three image paths from a list. Each cell is a third of the screen width, after subtracting the
 * spacing, with a 4:3 aspect ratio, and the image is loaded through Glide with a placeholder. The
 * static padding value is shared by the grid's spacing and the adapter's width calculation, so the
 * cells fit the row only while both use it.
 */
package com.qj.wangeqiu.ui.widget.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kotlin.basiclib.utils.ScreenUtils;
import com.qj.wangeqiu.R;

import java.util.List;

public class CmsImageLayout extends GridView {
    /**
     * Used both as the grid's horizontal spacing and in the adapter's cell-width math; changing it
     * changes both.
     */
    private static int padding = 6;

    public CmsImageLayout(Context context) {
        this(context, null);
    }

    public CmsImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNumColumns(3);
        setHorizontalSpacing(padding);
    }

    /**
     * 最多显示三张图片的适配器
     */
    public static class NineGridAdapter extends BaseAdapter {
        protected Context mContext;
        protected List<String> list;

        public NineGridAdapter(Context context, List list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            // Caps the grid at three cells; a list of five paths shows only the first three.
            if (list.size() > 3) {
                return 3;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cms_imageview, null);
            ImageView imageView = convertView.findViewById(R.id.iv_item);
            // The cast requires the ImageView in item_cms_imageview to sit inside a LinearLayout,
            // otherwise a ClassCastException is thrown.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Example: on a 1080-pixel-wide screen the width is (1080 - 12) / 3 = 356 and the
            // height is 356 * 3 / 4 = 267.
            layoutParams.width = (ScreenUtils.INSTANCE.getWidth(mContext) - padding * 2) / 3;
            layoutParams.height = layoutParams.width * 3 / 4;
            imageView.setLayoutParams(layoutParams);
            String pathUrl = list.get(position);
            // Null or empty paths skip the Glide load, so the cell keeps whatever the item layout
            // defines.
            if (!TextUtils.isEmpty(pathUrl)) {
                // Surrounding whitespace is trimmed before the path is handed to Glide.
                pathUrl = pathUrl.trim();
                Glide.with(mContext)
                        .load(pathUrl)
                        .apply(new RequestOptions().placeholder(R.mipmap.icon_default_photo))
                        .into(imageView);
            }
            return convertView;
        }
    }
}
