/*
 * RecyclerView adapter listing downloadable packs, each row showing a thumbnail, the pack name and
 * its item count. For each row it checks external storage for the pack's directory: if it exists
 * the row reads as installed, otherwise it offers a download button unless free space is below 168
 * MB. Tapping download starts DownloadService with the pack's zip name, URL, folder, row position
 * and name. The list and folder are fixed when the adapter is built.
 */
package ir.renritor.typegp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.renritor.typegp.image.util.RoundedImageView;

import java.io.File;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {

    /**
     * Kept as the caller passed it; getItemCount and onBindViewHolder read it directly.
     */
    private List<StickerResponse> stList;
    private Context mContext;
    /**
     * Joined straight after the storage root path and before the zip name, so it must carry
     * leading and trailing separators.
     */
    private String folder;

    public StickerAdapter(Context mContext, List<StickerResponse> packs, String folder) {
        this.stList = packs;
        this.mContext = mContext;
        this.folder = folder;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageViewS;
        TextView counter;
        TextView download;
        TextView install;
        RoundedImageView imageView;
        ProgressBar progressBarBg;
        ProgressBar progressBarDl;
        TextView name;

        /**
         * Looks up every row view once per holder so binding does not search the tree again.
         */
        public MyViewHolder(View view) {
            super(view);
            imageViewS = (CircleImageView) view.findViewById(R.id.image_category_new);
            counter = (TextView) view.findViewById(R.id.count);
            download = (TextView) view.findViewById(R.id.download);
            install = (TextView) view.findViewById(R.id.install);
            imageView = (RoundedImageView) view.findViewById(R.id.image_category);
            progressBarBg = (ProgressBar) view.findViewById(R.id.progressBg);
            progressBarDl = (ProgressBar) view.findViewById(R.id.downloadpb);
            name = (TextView) view.findViewById(R.id.name);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.allphotos_lsv_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final StickerResponse pack = stList.get(position);

        // A pack counts as installed when a directory with its zip name exists under
        // the adapter's folder (/.TypeGraphi/.sticker/ or /.TypeGraphi/.background/) on external storage.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + folder + pack.getZipName());

        // Holders are recycled, so the download progress and image visibility are reset on each
        // bind before the row state is chosen.
        holder.imageViewS.setDrawingCacheEnabled(true);
        holder.progressBarDl.setVisibility(View.INVISIBLE);
        holder.progressBarDl.setProgress(0);
        holder.imageView.setVisibility(View.GONE);
        holder.imageViewS.setVisibility(View.VISIBLE);
        if ((mediaStorageDir.exists()) && (mediaStorageDir.isDirectory())){
            holder.download.setVisibility(View.GONE);
            holder.install.setVisibility(View.VISIBLE);
            holder.install.setText("نصب شده");
            holder.install.setTextColor(Color.parseColor("#B953F7"));
        } else {

            // Free space is read through StatFs on every bind; under 168 MB the row shows a
            // storage-full message instead of a button.
            if (getAvailableSpaceInMB() < 168){
                holder.download.setVisibility(View.GONE);
                holder.install.setVisibility(View.VISIBLE);
                holder.install.setText("حافظه تلفن همراه شما پر است");
            } else {
                holder.install.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setText("دانلود");
                // The listener is set only in this branch; a recycled holder may keep an older
                // listener, but its download view is GONE in the other branches and cannot be
                // tapped.
                holder.download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row switches to a connecting label at once, before the service does
                        // any work.
                        holder.download.setVisibility(View.GONE);
                        holder.install.setVisibility(View.VISIBLE);
                        holder.install.setText("در حال اتصال");
                        Intent mIntent = new Intent(mContext, DownloadService.class);
                        mIntent.putExtra("zip", pack.getZipName());
                        mIntent.putExtra("url", pack.getDownloadUrl());
                        mIntent.putExtra("folder", folder);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("name", pack.getName());
                        mContext.startService(mIntent);
                    }
                });
            }

        }
        // Loads the thumbnail at half its target size, caches both the source and the resized
        // image on disk, and hides the row spinner on success or failure.
        Glide
                .with(mContext)
                .load(pack.getImageUrl())
                .apply(RequestOptions
                        .fitCenterTransform()
                        .sizeMultiplier(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBarBg.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBarBg.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.imageViewS);
        holder.counter.setText(pack.getCount() + " استیکر");
        holder.name.setText(pack.getName());

    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Multiplies available blocks by block size as longs, so large volumes do not overflow int,
     * then integer-divides by 1,048,576; for example 50,000 blocks of 4096 bytes is 204,800,000
     * bytes, which gives 195.
     */
    public static long getAvailableSpaceInMB()
    {
        final long SIZE_KB = 1024L;
        final long SIZE_MB = SIZE_KB * SIZE_KB;
        long availableSpace;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        return availableSpace/SIZE_MB;
    }

}
