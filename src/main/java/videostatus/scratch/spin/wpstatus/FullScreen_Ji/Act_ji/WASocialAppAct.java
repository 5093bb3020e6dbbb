/*
 * Scans two fixed status folders under external storage once, in onCreate, keeps the files with a
 * known picture or video extension, sorts them newest first and shows them in a three-column grid.
 * The statuses list is filled before the adapter is attached and is not changed afterwards, so
 * every adapter position maps straight onto one list entry. A tap hands the file to another app as
 * a FileProvider content URI with a temporary read grant, and the MIME type from getMimeType tells
 * the system which viewer to offer.
 */
package videostatus.scratch.spin.wpstatus.FullScreen_Ji.Act_ji;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import videostatus.scratch.spin.wpstatus.FullScreen_Ji.helper.SameSideImageView;
import videostatus.scratch.spin.wpstatus.R;

/**
 * Status saver: lists the status pictures and videos that WhatsApp keeps on the device (its
 * ".Statuses" media folder under external storage), newest first, and opens the tapped one in
 * the viewer the system picks, through the app's FileProvider.
 */
public class WASocialAppAct extends AppCompatActivity {

    /**
     * Filled once by loadStatuses; the adapter and each holder's click handler index into it by
     * position.
     */
    private final List<File> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wa_social_app);
        Toolbar toolbar = findViewById(R.id._mToolbar);
        toolbar.setTitle("WhatsApp Status");

        // Must run before setAdapter and the empty-view check, since both read the filled list.
        loadStatuses();
        RecyclerView recyclerView = findViewById(R.id.rcvList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new StatusAdapter());
        TextView emptyView = findViewById(R.id.txtError);
        // The error text shows only when neither folder held a usable file.
        emptyView.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * WhatsApp keeps the statuses in WhatsApp/Media/.Statuses, newer versions under
     * Android/media/com.whatsapp; both are read when present.
     */
    private void loadStatuses() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String[] folders = {root + "/WhatsApp/Media/.Statuses", root + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};
        for (String folder : folders) {
            // listFiles returns null when the folder is missing or cannot be read, for example
            // without storage permission, so that folder is skipped rather than failing.
            File[] files = new File(folder).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // getMimeType doubles as the filter: only files that can later be opened with a
                // known type are listed, and directories are left out.
                if (file.isFile() && getMimeType(file) != null) {
                    statuses.add(file);
                }
            }
        }
        Collections.sort(statuses, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                // The arguments are swapped to sort in descending order; files modified at 200 and
                // 100 come out as 200 then 100.
                return Long.compare(second.lastModified(), first.lastModified());
            }
        });
    }

    /**
     * Pictures are saved as jpg and videos as mp4; any other file (such as .nomedia) is skipped.
     */
    private static String getMimeType(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return null;
    }

    private void openStatus(File file) {
        // The authority must match the provider declared for this app, the package name plus
        // ".provider"; a file outside that provider's configured paths makes getUriForFile throw
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file));
        // Lets the receiving app read this one URI without needing storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

        class StatusViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            StatusViewHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is looked up at click time, so one listener serves whatever
                        // item the recycled holder is bound to now.
                        openStatus(statuses.get(getAdapterPosition()));
                    }
                });
            }
        }

        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are built in code rather than inflated; each one fills its column's width and
            // leaves its height to the view's own measuring.
            SameSideImageView imageView = new SameSideImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2, 2, 2, 2);
            return new StatusViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(StatusViewHolder holder, int position) {
            // Glide loads asynchronously into the recycled ImageView and cancels any earlier load
            // into that view, so a quickly scrolled cell does not show a previous file.
            Glide.with(WASocialAppAct.this).load(statuses.get(position)).centerCrop().into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }
    }
}
