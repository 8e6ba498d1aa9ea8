/*
 * Feeds a fixed set of drawable resources into plain image views, decoding each through Picasso
 * scaled to one gallery height. The height is read once at construction, and each created view
 * gets the listener passed in.
 */
package org.jaldatia.app.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

import org.jaldatia.app.R;

class HouseGalleryAdapter extends RecyclerView.Adapter<HouseGalleryAdapter.HouseViewHolder> {

    private final WeakReference<Context> contextRef;
    /**
     * Array order sets each item's position and the length sets getItemCount(), so adding a
     * resource here adds a gallery item.
     */
    private final int[] houseImages = {R.drawable.house_vue, R.drawable.house_entree, R.drawable.house_vitre};
    private final int imageHeight;
    private final View.OnClickListener clickListener;

    HouseGalleryAdapter(Context context, View.OnClickListener clickListener) {
        contextRef = new WeakReference<>(context);
        this.clickListener = clickListener;
        // Pixel size of the dimension resource, so the context must be usable at construction.
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.imagegallery_house_height);
    }

    static class HouseViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;

        HouseViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @Override
    public int getItemCount() {
        return houseImages.length;
    }

    @Override
    public void onBindViewHolder(HouseViewHolder holder, int position) {

        int resId = houseImages[position];
        RequestCreator requestCreator = Picasso.get().load(resId);
        // Width 0 lets Picasso derive the width from the image's aspect ratio at the given height.
        requestCreator.resize(0, imageHeight);
        // Only images taller than imageHeight are shrunk; smaller ones keep their own size.
        requestCreator.onlyScaleDown();
        requestCreator.into(holder.image);
    }

    @Override
    public HouseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Built in code rather than inflated, and given the listener shared by all items.
        final AppCompatImageView imageView = new AppCompatImageView(viewGroup.getContext());
        imageView.setOnClickListener(clickListener);
        return new HouseViewHolder(imageView);
    }
}
