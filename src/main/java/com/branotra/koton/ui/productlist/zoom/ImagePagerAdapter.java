/*
 * Supplies one page per image URL to a ViewPager, loading each URL with Picasso into either a
 * zoomable PhotoView or a plain ImageView, depending on the mode given at construction.
 * instantiateItem creates and adds each page, and destroyItem removes it. The page view itself
 * serves as the key object. getItemPosition returns POSITION_NONE for every page, so calling
 * notifyDataSetChanged after setImageList makes the pager discard and rebuild all pages.
 */
package com.branotra.koton.ui.productlist.zoom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.branotra.koton.ui.productlist.zoom.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.UUID;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * URLs indexed by page position; getCount and instantiateItem both read it, so it has to be
     * set before the pager asks for pages.
     */
    private List<String> imageList;
    private boolean isPhotoView;
    private UUID uuid;

    public ImagePagerAdapter(List<String> imageList, boolean isPhotoView) {
        this.imageList = imageList;
        this.isPhotoView = isPhotoView;
    }

    public ImagePagerAdapter(List<String> imageList, boolean isPhotoView, UUID uuid) {
        this.imageList = imageList;
        this.isPhotoView = isPhotoView;
        this.uuid = uuid;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The same view is added to the container and returned as the page key, which is what lets
        // isViewFromObject match by identity.
        ImageView img = getPhotoImageView(container.getContext(), position);
        // centerCrop needs a target size, and fit supplies it by deferring the load until the view
        // has been measured.
        Picasso.with(container.getContext()).load(imageList.get(position)).centerCrop().fit().into(img);

        container.addView(img);
        return img;
    }

    public ImageView getPhotoImageView(Context context, int position) {
        ImageView img;
        // Zoom mode crops to fill and attaches no click listener. Plain mode stretches the image
        // with FIT_XY, lets the bounds follow the drawable and routes clicks to onClick.
        if (isPhotoView) {
            img = new PhotoView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            img = new ImageView(context);
            img.setOnClickListener(this);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setAdjustViewBounds(true);
        }
        return img;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setImageList(List<String> imageList) {
        // Replacing the list does not redraw existing pages until the pager is notified of the
        // change.
        this.imageList = imageList;
    }

    @Override
    public int getItemPosition (Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onClick(View view) {
    }
}
