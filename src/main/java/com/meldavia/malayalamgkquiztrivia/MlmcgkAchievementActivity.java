/*
 * Shows a cheque-style achievement card for a saved game and lets the player share that card as an
 * image. onCreate loads one leaderboard record through MlmcgkDBHelper and fills the card with the
 * prize in figures and words, the date, the name and the state of each lifeline. Tapping share
 * first checks the external-storage permission. When that permission is already held, or is
 * granted through onRequestPermissionsResult, share() draws rlCheque into a bitmap, saves it as a
 * PNG in the cache and opens a send chooser.
 */
package com.meldavia.malayalamgkquiztrivia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.meldavia.malayalamgkquiztrivia.model.MlmcgkLeaderbordUser;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

/**
 * Fill achievement screen and share feature to share custom post for achievements
 */

public class MlmcgkAchievementActivity extends AppCompatActivity {

    /**
     * Views looked up once in onCreate; share() later reads rlCheque's laid-out size, so it only
     * works after layout has run.
     */
    private RelativeLayout rlCheque;
    private TextView tvDay, tvMonth, tvYear, tvName, tvAccNo, tvPrice, tvPriceInWords;
    private ImageView ivAudience, ivPhoneFriend, ivFiftyFifty, ivSwap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlmcgkactivityachivment);

        rlCheque = findViewById(R.id.rlCheque);

        // Maps each prize amount to its wording for tvPriceInWords; only amounts keyed here get
        // words, and the keys must match the strings stored as win prices.
        HashMap<Integer, String> priceMap = new HashMap<>();
        priceMap.put(0, "Zero");
        priceMap.put(1000, "One Thousand Only");
        priceMap.put(2000, "Two Thousand Only");
        priceMap.put(5000, "Five Thousand Only");
        priceMap.put(10000, "Ten Thousand Only");
        priceMap.put(20000, "Twenty Thousand Only");
        priceMap.put(40000, "Forty Thousand Only");
        priceMap.put(80000, "Eighty Thousand Only");
        priceMap.put(160000, "One Lakh Sixty Thousand Only");
        priceMap.put(320000, "Three Lakh Twenty Thousand Only");
        priceMap.put(640000, "Six Lakh Forty Thousand");
        priceMap.put(1250000, "Twelve Lakh Fifty Thousand Only");
        priceMap.put(2500000, "Twenty Five Lakh Only");
        priceMap.put(5000000, "Fifty Lakh Only");
        priceMap.put(10000000, "One Crore Only");
        priceMap.put(30000000, "Three Crore Only");
        priceMap.put(50000000, "Five Crore Only");
        priceMap.put(70000000, "Seven Crore Only");

        MlmcgkDBHelper mlmcgkDbHelper = new MlmcgkDBHelper(this);
        MlmcgkLeaderbordUser user;
        // An "id" extra picks a specific record; -1 means no extra was passed, so the
        // argument-free lookup is used instead.
        int userId = getIntent().getIntExtra("id", -1);
        if (userId != -1) {
            user = mlmcgkDbHelper.getMaxPriceUser(userId);
        } else {
            user = mlmcgkDbHelper.getMaxPriceUser();
        }
        tvDay = findViewById(R.id.tvDay);
        tvMonth = findViewById(R.id.tvMonth);
        tvYear = findViewById(R.id.tvYear);
        tvName = findViewById(R.id.tvName);
        tvAccNo = findViewById(R.id.tvAccNo);
        tvPrice = findViewById(R.id.tvPrice);
        tvPriceInWords = findViewById(R.id.tvPriceInWords);
        ivAudience = findViewById(R.id.ivAudience);
        ivPhoneFriend = findViewById(R.id.ivPhoneFriend);
        ivFiftyFifty = findViewById(R.id.ivFiftyFifty);
        ivSwap = findViewById(R.id.ivSwap);


        // A null user leaves every field as the layout defines it, but the share button still
        // works.
        if (user != null) {
            // When the player quit, the stored prize is shown as it is; otherwise the prize falls
            // back to the highest checkpoint reached, 70000000, 320000 or 10000, or to 0.
            if (user.isGameQuite()) {
                tvPrice.setText(user.getWinPrice());
                tvPriceInWords.setText(priceMap.get(Integer.valueOf(user.getWinPrice())));
            } else {
                if (Integer.parseInt(user.getWinPrice()) >= 70000000) {
                    tvPrice.setText("70000000");
                    tvPriceInWords.setText(priceMap.get(70000000));
                } else if (Integer.parseInt(user.getWinPrice()) >= 320000) {
                    tvPrice.setText("320000");
                    tvPriceInWords.setText(priceMap.get(320000));
                } else if (Integer.parseInt(user.getWinPrice()) >= 10000) {
                    tvPrice.setText("10000");
                    tvPriceInWords.setText(priceMap.get(10000));
                } else {
                    tvPrice.setText("0");
                    tvPriceInWords.setText(priceMap.get(0));
                }
            }

            try {
                SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                // createdAt is stored as day/month/year with a 12-hour time and AM/PM;
                // reformatting to dd/MM/yyyy and splitting on "/" yields day, month and year, in
                // that order.
                SimpleDateFormat fromDateFormat = new SimpleDateFormat("dd/MM/yyyy h:mm a");
                Date date = fromDateFormat.parse(user.getCreatedAt());
                String[] createDate = displayDateFormat.format(Objects.requireNonNull(date)).split("/");
                tvDay.setText(createDate[0]);
                tvMonth.setText(createDate[1]);
                tvYear.setText(createDate[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tvName.setText(user.getUserName());

            // A lifeline whose flag is true is dimmed to 30% opacity; otherwise it is drawn fully
            // opaque.
            ivAudience.setAlpha(user.isAudiencePoll() ? 0.3f : 1f);
            ivPhoneFriend.setAlpha(user.isPhoneFriend() ? 0.3f : 1f);
            ivFiftyFifty.setAlpha(user.isFiftyFifty() ? 0.3f : 1f);
            ivSwap.setAlpha(user.isSwape() ? 0.3f : 1f);
        }

        findViewById(R.id.ivShare).setOnClickListener(v -> {
            // Request code 1001 must match the check in onRequestPermissionsResult, or a grant
            // would not trigger the share.
            if (ContextCompat.checkSelfPermission(MlmcgkAchievementActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                ActivityCompat.requestPermissions(MlmcgkAchievementActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        });

    }

    //share image to another application
    private void share() {
        // Both sides are padded by height/20; for a 600x400 card the pad is 20, giving a 620x420
        // bitmap.
        Bitmap b = Bitmap.createBitmap(rlCheque.getWidth()
                        + (rlCheque.getHeight() / 20),  //width of bitmap
                rlCheque.getHeight()
                        + (rlCheque.getHeight() / 20),  //height of bitmap
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        c.drawColor(Color.LTGRAY);
        c.save();
        // Shifting by half the pad, 10 in the example, centres the card so a grey border of equal
        // width shows on every side; save/restore confines the shift to this draw.
        c.translate((rlCheque.getHeight() / 20) / 2, (rlCheque.getHeight() / 20) / 2);
        rlCheque.draw(c);
        c.restore();
        try {
            File cachePath = new File(getCacheDir(), "/image");
            cachePath.mkdirs(); // don't forget to make the directory
            // A millisecond timestamp keeps each share in its own file, so an earlier file still
            // being read is not overwritten.
            File newFile = new File(cachePath, "/" + System.currentTimeMillis() + ".png");
            newFile.createNewFile();
            // The stream is closed also when writing fails.
            try (FileOutputStream stream = new FileOutputStream(newFile)) {
                b.compress(Bitmap.CompressFormat.PNG, 99, stream);
                stream.flush();
            }

            // The authority must match a FileProvider declared in the manifest with access to the
            // cache "image" folder, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                    newFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content URI for this share only.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The message text ends with the app's store listing link, built from the package
            // name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download "
                    + getString(R.string.app_name)
                    + " App At:\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share Using"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sharing runs only when the first requested permission was granted; a denial or an empty
        // result does nothing.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

}
