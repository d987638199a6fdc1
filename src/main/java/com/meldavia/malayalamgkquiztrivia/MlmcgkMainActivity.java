/*
 * Home screen of the quiz app. It wires the menu buttons and places an interstitial ad in front of
 * each quiz start. The ads form a waterfall. A Google interstitial loads at startup and again
 * after each quiz launch. A Facebook interstitial loads only when the Google load fails. StartApp
 * is tried when neither ad is ready. The Google close callback, the Facebook dismiss callback and
 * StartApp's hidden and not-displayed callbacks all lead to startQuestionActivity. Google sign-in
 * runs during onCreate, and a signed-in account pushes the stored points to the leaderboard. The
 * welcome sound follows the saved sound preference and is released in onPause.
 */
package com.meldavia.malayalamgkquiztrivia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkInternetBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkInternetConnection;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkLanguage;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkPrefManager;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.util.Objects;

public class MlmcgkMainActivity extends AppCompatActivity {

   /**
    * Log tag for most messages; the lifecycle methods log under a literal tag instead.
    */
   private static final String TAG = MlmcgkMainActivity.class.getSimpleName();
   /**
    * Request code for the sign-in intent. onActivityResult matches it and submits the score once
    * an account exists.
    */
   private static final int RC_SIGN_IN = 9001;
   /**
    * Request code used when opening the Play Games leaderboard screen. onActivityResult has no
    * branch for it, so that result is ignored.
    */
   private static final int RC_LEADERBOARD_UI = 9004;
   /**
    * Player for the welcome sound. It is set to null after release in onPause or in the sound
    * toggle, and each stop call is guarded by a null check.
    */
   private MediaPlayer mediaPlayer;
   private ImageView btnPlayNow, btnLeaderbord, btnAchivement, btnPrivacyPolicy, btnRateUs, btnShare, btnLanguage, btnSound;
   /**
    * The three ad fields below are tried in this order when Play is pressed: Google, then
    * Facebook, then StartApp.
    */
   private InterstitialAd facebookInterstitialAd;
   private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
   private StartAppAd startAppAd;
   /**
    * Sent to the quiz as the "Language" extra. onCreate replaces the default with the saved
    * preference, and the language dialog changes it later.
    */
   String selectedLanguage = MlmcgkLanguage.ENGLISH;
   /**
    * Built in onCreate before updateUI runs, because signIn reads it to get the sign-in intent.
    */
   private GoogleSignInClient mGoogleSignInClient = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.mlmcgkactivitymain);
      // Keeps the display awake while this screen is in the foreground.
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      // The StartApp SDK is initialised only when an AdMob app id is present. Any exception thrown
      // here finishes the activity.
      try {
         if (MlmcgkAdsId.getSingleton().getGoogleAdMobeAppId() != null) {
            StartAppSDK.init(MlmcgkMainActivity.this, MlmcgkAdsId.getSingleton().getStartappInterstitialAdId(), false);
            StartAppAd.disableSplash();
         }
      } catch (Exception e) {
         e.printStackTrace();
         finish();
      }

      // The games-lite scope lets the same account be passed to Games.getLeaderboardsClient in
      // updateUI and showLeaderboard.
      mGoogleSignInClient = GoogleSignIn.getClient(this,
              new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                      .requestScopes(Games.SCOPE_GAMES_LITE)
                      .build());
      Log.e(TAG, "Before UpdateUI");
      // Check for existing Google Sign In account, if the user is already signed in
      // the GoogleSignInAccount will be non-null.
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
      // With no previous account this launches the sign-in intent straight away, each time the
      // activity is created.
      updateUI(account);

      new MlmcgkDBHelper(MlmcgkMainActivity.this);
      // The stored language replaces the field's ENGLISH default, so a quiz started without
      // opening the dialog uses the saved choice.
      selectedLanguage = MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).getLanguage();
      btnPlayNow = findViewById(R.id.btnPlay);
      btnLeaderbord = findViewById(R.id.btnLeaderbord);
      btnAchivement = findViewById(R.id.btnAchivement);
      btnRateUs = findViewById(R.id.btnRateUs);
      btnShare = findViewById(R.id.btnShare);
      btnLanguage = findViewById(R.id.btnLanguage);
      btnSound = findViewById(R.id.btnSound);

      btnPrivacyPolicy = findViewById(R.id.btnPrivacyPolicy);
      btnPrivacyPolicy.setOnClickListener(view -> startActivity(new Intent(MlmcgkMainActivity.this, MlmcgkPrivacyActivity.class)));

      // Choosing Malayalam or pressing close both save a language. Close always selects English.
      btnLanguage.setOnClickListener(view -> {
         AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                 MlmcgkMainActivity.this);
         LayoutInflater layoutInflater = getLayoutInflater();
         final View dialogView = layoutInflater.inflate(R.layout.mlmcgkdialoglanguagechoose, null, true);
         alertDialog.setView(dialogView);
         final AlertDialog dialog = alertDialog.create();

         View lngMalayalam = dialogView.findViewById(R.id.lngHindi);
         // Choosing this option stores MALAYALAM in the field, for the next quiz launch, and in
         // preferences, for later starts.
         lngMalayalam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
               selectedLanguage = MlmcgkLanguage.MALAYALAM;
               MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).setLanguage(selectedLanguage);
            }
         });

         View btnClose = dialogView.findViewById(R.id.btnClose);
         btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
               selectedLanguage = MlmcgkLanguage.ENGLISH;
               MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).setLanguage(selectedLanguage);
            }
         });
         dialog.show();
      });

      // Flips the stored sound preference. Turning sound on replays the welcome sound at once and
      // swaps the icon. Turning it off swaps the icon and stops and releases any existing player.
      btnSound.setOnClickListener(view -> {

         if (!MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).getSound()) {
            MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).setSound(true);
            mediaPlayer = MediaPlayer.create(MlmcgkMainActivity.this, R.raw.cgkwelcome);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            btnSound.setImageResource(R.drawable.cgksound_on_button);
         } else {
            MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).setSound(false);
            btnSound.setImageResource(R.drawable.cgksound_off_button);
            try {
               if (mediaPlayer != null) {
                  mediaPlayer.setLooping(false);
                  mediaPlayer.stop();
                  mediaPlayer.release();
                  mediaPlayer = null;
               }
            } catch (IllegalStateException e) {
               e.printStackTrace();
            }
         }
      });

      // The ad unit id is set here, before loadGoogleInterstitial checks getAdUnitId, so a null id
      // from MlmcgkAdsId skips the request.
      googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
      googleInterstitialAd.setAdUnitId(MlmcgkAdsId.getSingleton().getGoogleAdMobeInterstitialId());

      // The Facebook ad is only constructed here. Its load is triggered solely from the Google
      // onAdFailedToLoad callback.
      facebookInterstitialAd = new InterstitialAd(this, MlmcgkAdsId.getSingleton().getFbInterstitialAdId());

      startAppAd = new StartAppAd(MlmcgkMainActivity.this);


      // Plays the welcome sound once on creation when sound is enabled. Looping is off, so it
      // plays a single time.
      if (MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).getSound()) {
         mediaPlayer = MediaPlayer.create(MlmcgkMainActivity.this, R.raw.cgkwelcome);
         mediaPlayer.setLooping(false);
         mediaPlayer.start();
      }

      // The shared text is the app name followed by the store page for this package on a new line,
      // sent as plain text through a chooser.
      btnShare.setOnClickListener(view -> {
         String appName = "Download " + getString(R.string.app_name) + " App At:";
         final String appPackageName = getPackageName();
         String strAppLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
         String message = appName + "\n" + strAppLink;
         final Intent shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.setType("text/plain");
         shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
         shareIntent.putExtra(Intent.EXTRA_TEXT, message);
         startActivity(Intent.createChooser(shareIntent, "Share with"));

      });
      btnRateUs.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            try {
               // The market scheme is tried first. If no app handles it, the
               // ActivityNotFoundException falls back to the web store page.
               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MlmcgkMainActivity.this.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
               startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MlmcgkMainActivity.this.getPackageName())));
            }
         }
      });

      // The achievement button opens a local activity, while the leaderboard button goes through
      // Play Games sign-in and the leaderboard client.
      btnAchivement.setOnClickListener(view -> startActivity(new Intent(MlmcgkMainActivity.this, MlmcgkLeaderboardActivity.class)));
      btnLeaderbord.setOnClickListener(view -> showLeaderboard());
      // Requests the first ad at startup so that isLoaded can already be true when Play is
      // pressed.
      loadGoogleInterstitial();
      btnPlayNow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // When offline, a non-cancelable bottom sheet appears and no quiz starts. When online,
            // the first ready ad network is shown, and its callbacks then launch the quiz.
            if (MlmcgkInternetConnection.checkConnection(MlmcgkMainActivity.this)) {

               // A shown Google ad starts the quiz from onAdClosed. A shown Facebook ad starts it
               // from onInterstitialDismissed.
               if (googleInterstitialAd.isLoaded()) {
                  googleInterstitialAd.show();
               } else {
                  if (facebookInterstitialAd.isAdLoaded()) {
                     facebookInterstitialAd.show();
                  } else {

                     // Last tier. Both adHidden and adNotDisplayed call startQuestionActivity, so
                     // the quiz starts whether or not StartApp manages to show an ad.
                     startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                           startQuestionActivity();
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                           startQuestionActivity();
                        }
                     });
                  }
               }
            } else {
               MlmcgkInternetBottomSheetDialog mDialog = MlmcgkInternetBottomSheetDialog.getInstance();
               mDialog.setCancelable(false);
               mDialog.show(getSupportFragmentManager(), "Dialog");
            }

         }
      });

   }

   /**
    * Sets a new listener and requests a fresh Google ad on each call. Because
    * startQuestionActivity also calls this, each quiz launch queues the next ad. Without a
    * connection, it shows the bottom sheet instead.
    */
   private void loadGoogleInterstitial() {

      if (MlmcgkInternetConnection.checkConnection(MlmcgkMainActivity.this)) {

         googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
               // Closing the ad is the point where the quiz begins on the Google path.
               super.onAdClosed();
               Log.e(TAG, "onAdClosed: ");
               startQuestionActivity();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError errorCode) {
               super.onAdFailedToLoad(errorCode);
               Log.e(TAG, "onAdFailedToLoad: errorCode :: " + errorCode);
               // A failed Google load hands over to Facebook as the second tier. This is the only
               // place the Facebook ad is loaded.
               loadFacebookInterstitial();
            }

            @Override
            public void onAdLeftApplication() {
               super.onAdLeftApplication();
               Log.e(TAG, "onAdLeftApplication: ");
            }

            @Override
            public void onAdOpened() {
               super.onAdOpened();
               Log.e(TAG, "onAdOpened: ");
            }

            @Override
            public void onAdLoaded() {
               super.onAdLoaded();
               Log.e(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdClicked() {
               super.onAdClicked();
               Log.e(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdImpression() {
               super.onAdImpression();
               Log.e(TAG, "onAdImpression: ");
            }
         });

         // With a null unit id no request is made, so isLoaded stays false and onAdFailedToLoad
         // never fires. Play then skips to the Facebook check and, with no Facebook load having
         // happened, goes on to StartApp.
         if (googleInterstitialAd.getAdUnitId() != null) {
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
         }

      } else {
         MlmcgkInternetBottomSheetDialog mDialog = MlmcgkInternetBottomSheetDialog.getInstance();
         mDialog.setCancelable(false);
         mDialog.show(getSupportFragmentManager(), "Dialog");
      }
   }

   /**
    * Loads the Facebook interstitial with its listener. Dismissal starts the quiz. onError only
    * logs, so a failed load leaves isAdLoaded false and the next Play press falls through to
    * StartApp.
    */
   private void loadFacebookInterstitial() {

      InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdLoadConfig = facebookInterstitialAd.buildLoadAdConfig()
              .withAdListener(
                      new InterstitialAdListener() {
                         @Override
                         public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e(TAG, "Facebook Interstitial ad displayed.");
                         }

                         @Override
                         public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                            // Interstitial dismissed callback
                            Log.e(TAG, "Facebook Interstitial ad dismissed.");
                            // The Facebook path starts the quiz here, mirroring onAdClosed on the
                            // Google path.
                            startQuestionActivity();
                         }

                         @Override
                         public void onError(com.facebook.ads.Ad ad, AdError adError) {
                            // Ad error callback
                            Log.e(TAG, "Facebook Interstitial ad failed to load: " + adError.getErrorMessage());
                         }

                         @Override
                         public void onAdLoaded(com.facebook.ads.Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d(TAG, "Facebook Interstitial ad is loaded and ready to be displayed!");
                         }

                         @Override
                         public void onAdClicked(com.facebook.ads.Ad ad) {
                            // Ad clicked callback
                            Log.d(TAG, "Facebook Interstitial ad clicked!");
                         }

                         @Override
                         public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            // Ad impression logged callback
                            Log.d(TAG, "Facebook Interstitial ad impression logged!");
                         }
                      });

      facebookInterstitialAd.loadAd(interstitialAdLoadConfig.build());
   }

   /**
    * Reloads the Google ad first, so the next Play press has a fresh one. If the stored name
    * equals "Kbc Player", it asks for a name before launching. Any other stored name launches the
    * quiz directly. Request code 1234 is matched in onActivityResult.
    */
   private void startQuestionActivity() {
      loadGoogleInterstitial();
      if (MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).getUserName().equals("Kbc Player")) {
         final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MlmcgkMainActivity.this);
         LayoutInflater layoutInflater = getLayoutInflater();
         final View dialogView = layoutInflater.inflate(R.layout.mlmcgkalertdialoginput, null, true);
         alertDialog.setView(dialogView);
         final AlertDialog dialog = alertDialog.create();

         EditText etUserName = dialogView.findViewById(R.id.etUserName);
         dialogView.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Empty input marks the field with an error and keeps the dialog open. A non-empty
               // name is saved, so later launches skip this prompt.
               if (etUserName.getText().toString().isEmpty()) {
                  etUserName.setError("Empty...");
               } else {
                  MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).setUserName(etUserName.getText().toString());
                  dialog.dismiss();
                  Intent intent = new Intent(MlmcgkMainActivity.this, MlmcgkQuestionActivity.class);
                  intent.putExtra("Language", selectedLanguage);
                  intent.putExtra("userName", etUserName.getText().toString());
                  // The typed name is sent as the "userName" extra, together with the current
                  // language.
                  startActivityForResult(intent, 1234);
               }
            }
         });
         dialogView.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Dismissing here starts no quiz. The next Play press goes through the ad waterfall
               // again.
               dialog.dismiss();
            }
         });
         // Taps outside the prompt do not close it, so the buttons decide the outcome.
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
      } else {
         Intent intent = new Intent(MlmcgkMainActivity.this, MlmcgkQuestionActivity.class);
         intent.putExtra("Language", selectedLanguage);
         intent.putExtra("userName", MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).getUserName());
         startActivityForResult(intent, 1234);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      Log.e("MainActivity", "onPause: ");
      // Releases the welcome sound whenever the screen is paused. onResume does not restart it; it
      // only resets the icon.
      try {
         if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
         }
      } catch (IllegalStateException e) {
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      Log.e("MainActivity", "onResume: ");
      // Reapplies the sound icon from the stored preference each time the screen returns to the
      // foreground.
      if (btnSound != null) {
         if (MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).getSound())
            btnSound.setImageResource(R.drawable.cgksound_on_button);
         else btnSound.setImageResource(R.drawable.cgksound_off_button);
      }
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }


   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public void onBackPressed() {
      // Back shows the rating dialog until the user has tapped Yes once. After that, back behaves
      // normally.
      if (!MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).isRattingDoneByUser()) {
         showRattingDialog();
      } else {
         super.onBackPressed();
      }
   }

   private void showRattingDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(MlmcgkMainActivity.this);
      builder.setTitle(getString(R.string.app_name));
      builder.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
      // Yes stores the rating flag before opening the store, so the dialog stops appearing even
      // though the store is opened afterwards. The market scheme is tried first, then the web
      // page.
      builder.setPositiveButton("Yes", (dialog, which) -> {
         MlmcgkPrefManager.getInstance(MlmcgkMainActivity.this).setRattingDoneByUser();
         Uri uri = Uri.parse("market://details?id=" + getPackageName());
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         try {
            startActivity(intent);
         } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
         }
         dialog.dismiss();
      });

      // No closes the activity without setting the rating flag, so a later back press asks again.
      builder.setNegativeButton("No", (dialog, which) -> {
         dialog.dismiss();
         finish();
      });
      builder.create();
      builder.show();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Log.e("MainActivity", "onActivityResult: ");
      // Returning from the quiz with RESULT_OK replays the welcome sound if sound is on. Any other
      // result returns silently.
      if (requestCode == 1234) {
         if (resultCode == RESULT_OK) {
            if (MlmcgkPrefManager.getInstance(getApplicationContext()).getSound()) {
               mediaPlayer = MediaPlayer.create(MlmcgkMainActivity.this, R.raw.cgkwelcome);
               mediaPlayer.setLooping(false);
               mediaPlayer.start();
            }
         }
      }
      // A finished sign-in submits the points as a start with an account does; a cancelled one
      // leaves the player signed out.
      if (requestCode == RC_SIGN_IN && GoogleSignIn.getLastSignedInAccount(this) != null) {
         updateUI(GoogleSignIn.getLastSignedInAccount(this));
      }
   }

   /**
    * A null account starts the sign-in flow. A signed-in account submits the stored points to the
    * leaderboard every time this runs, from onCreate or after a finished sign-in.
    */
   private void updateUI(GoogleSignInAccount googleSignInAccount) {
      // Runs from onCreate and from a completed sign-in, so every start with an account submits
      // the current points again.
      Log.e(TAG, "updateUI()");
      if (googleSignInAccount == null) {
         // Not signed in yet, start the sign-in flow.

         signIn();
      } else {
         // Signed in, submit the stored points to the leaderboard.
         Log.e(TAG, "getLeaderboardsClient");
         Games.getLeaderboardsClient(MlmcgkMainActivity.this, googleSignInAccount)
                 .submitScore(getString(R.string.leaderboard_id), MlmcgkPrefManager.getInstance(this).getPoints());
      }
   }

   /**
    * The sign-in result comes back to onActivityResult under RC_SIGN_IN, where a now-present
    * account leads to a score submission.
    */
   private void signIn() {
      Log.e(TAG, "signIn()");
      Intent signInIntent = mGoogleSignInClient.getSignInIntent();
      startActivityForResult(signInIntent, RC_SIGN_IN);
   }

   /**
    * With an account, it fetches the leaderboard intent asynchronously, opens it on success and
    * only logs on failure. Without an account, it starts sign-in instead, and the leaderboard is
    * not opened when sign-in finishes; only the score is submitted.
    */
   private void showLeaderboard() {
      Log.e(TAG, "showLeaderboard()");
      if (GoogleSignIn.getLastSignedInAccount(this) != null) {
         Log.e(TAG, "showLeaderboard() getLastSignedInAccount");
         Games.getLeaderboardsClient(MlmcgkMainActivity.this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                 .getLeaderboardIntent(getString(R.string.leaderboard_id))
                 .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                       Log.e(TAG, "getLeaderboardsClient :: onSuccess");
                       startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                 })
                 .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                       Log.e(TAG, "getLeaderboardsClient :: onFailure");
                       e.printStackTrace();
                    }
                 });
      } else {
         signIn();
      }
   }
}
