/*
 * Edits a user profile: name and mobile come from the "MyPref" preferences, a birth date comes
 * from a date picker, and a photo starts as Extras.profileBitmap. A chooser dialog starts the
 * camera or the gallery for result with request codes 1 and 2. onActivityResult turns either reply
 * into the photo bitmap shown in the edit image. Save encodes the photo as Base64 PNG, writes it
 * with the name and mobile to the same preferences, and replaces this screen with OneActivity.
 */
package videostatus.scratch.spin.wpstatus.Activityy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.ads.BannerAdManager;
import videostatus.scratch.spin.wpstatus.Model_cls.AppUtils;
import videostatus.scratch.spin.wpstatus.Model_cls.Extras;
import videostatus.scratch.spin.wpstatus.R;

public class MainActivity extends AppCompatActivity {
    public Activity activity;
    /**
     * Taken from Extras when the activity is constructed, and kept until a camera or gallery
     * result replaces it.
     */
    Bitmap photo = Extras.profileBitmap;
    /**
     * Holds the last successful encoding; stays "" if encoding never succeeds, and that value is
     * then saved.
     */
    String encodedPhoto = "";
    SharedPreferences prefs;
    EditText nameEdit;
    EditText mobileEdit;
    ImageView editImage;
    ImageView selectImage;
    TextView saveText;
    EditText birthEdit;
    /**
     * Starts at today and is replaced on each pick, so the picker reopens at the last chosen date.
     */
    Calendar birthCalendar;

    /**
     * Items are matched by their label text, and the two request codes here are the ones
     * onActivityResult branches on.
     */
    private void showImagePickerDialog() {

        final CharSequence[] options = new CharSequence[]{"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    //Take Photo from Camera
                    Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an output URI the camera returns only a small bitmap in the "data"
                    // extra, which onActivityResult reads.
                    startActivityForResult(takePicture, 1);

                } else if (options[item].equals("Choose from Gallery")) {
                    //Pick Photo from Gallery
                    Intent pickPhoto = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, 2);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the current photo in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //Photo from camera
                photo = (Bitmap) data.getExtras().get("data");
                editImage.setImageBitmap(photo);
            } else if (requestCode == 2) {
                //Photo from Gallery
                Uri selectedImage = data.getData();
                // The DATA column holds the image's file path, which decodeFile then reads.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePath,
                        null, null, null);
                // An empty cursor or a missing column gives no path, so decodeFile gives null.
                boolean hasRow = cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                photo = BitmapFactory.decodeFile(picturePath);
                editImage.setImageBitmap(photo);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        activity = this;
        AppUtils.setupToolbar(activity, getResources().getString(R.string.userDetails));

        LinearLayout adLayout = findViewById(R.id.ad_view);
        new BannerAdManager(this,  adLayout);

        // Same preferences file and keys as the save handler writes, so saved values show here on
        // the next visit.
        prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editImage = findViewById(R.id.iv_edit);
        editImage.setImageBitmap(photo);
        selectImage = findViewById(R.id.img_Select);
        nameEdit = findViewById(R.id.e_name);
        birthEdit = findViewById(R.id.e_birth);
        mobileEdit = findViewById(R.id.e_mobile);
        saveText = findViewById(R.id.save_tv);
        birthCalendar = Calendar.getInstance();


        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // DatePicker months are zero-based like GregorianCalendar's, so they pass straight
                // through: 5 March 1990 arrives as month 2 and is shown as "05/03/1990".
                birthCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                // Locale.US fixes the digits and separators whatever the device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",
                        Locale.US);
                birthEdit.setText(dateFormat.format(birthCalendar.getTime()));

            }

        };

        birthEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens at the date held in birthCalendar.
                new DatePickerDialog(activity, dateListener,
                        birthCalendar.get(Calendar.YEAR),
                        birthCalendar.get(Calendar.MONTH),
                        birthCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Shows the mobile number saved here under "mbl_new", else the one given at login.
        String mobile = prefs.getString("mbl_new", prefs.getString("key_mobile", null));


        // A null value leaves the field empty.
        mobileEdit.setText(mobile);


        nameEdit.setText(prefs.getString("name", ""));


        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDialog();
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    // PNG is lossless, so the 90 quality value has no effect. A null photo throws
                    // here and is caught, so the older encodedPhoto value is saved.
                    photo.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    byte[] imageBytes = stream.toByteArray();

// get the base 64 string
                    encodedPhoto = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String name = nameEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();

                Intent intent = new Intent(MainActivity.this, OneActivity.class);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("image_new", encodedPhoto);
                editor.putString("name", name);
                editor.putString("mbl_new", mobile);
                // apply writes to disk in the background; the new values are readable from these
                // preferences at once.
                editor.apply();

                startActivity(intent);
                // Finishing removes this screen, so back from OneActivity does not return here.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });

    }

    protected void onResume() {
        // Runs before super.onResume, matching the title set in onCreate.
        AppUtils.setupToolbar(activity, getResources().getString(R.string.userDetails));
        super.onResume();
    }
}
