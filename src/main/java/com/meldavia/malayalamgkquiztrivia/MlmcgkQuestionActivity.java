/*
 * Runs one quiz game on a prize ladder: each round reads a question for the chosen language from
 * MlmcgkDBHelper, counts down three seconds, starts the MlmcgkCircleTimer and shows four options.
 * A confirmed option blinks, then the right answer is revealed. A correct pick raises
 * countQuestion, adds points and offers the next question, while a wrong pick or the timer's
 * onTimeEnd callback shows an interstitial whose closing leads to gameOverDialog. Lifelines start
 * locked and are unlocked by watching an ad, with isFromLifeline telling the shared ad callbacks
 * whether to unlock one or end the game. countQuestion indexes qPrice and qPriceString throughout.
 */
package com.meldavia.malayalamgkquiztrivia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavia.malayalamgkquiztrivia.adapter.MlmcgkPriceListAdapter;
import com.meldavia.malayalamgkquiztrivia.bottomsheet.MlmcgkInternetBottomSheetDialog;
import com.meldavia.malayalamgkquiztrivia.model.MlmcgkQuestion;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkAdsId;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkDBHelper;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkInternetConnection;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkLanguage;
import com.meldavia.malayalamgkquiztrivia.util.MlmcgkPrefManager;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkAudiencePoll;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkCircleTimer;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkPhoneFriendView;
import com.meldavia.malayalamgkquiztrivia.view.MlmcgkTimeShapeListner;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * onTimeEnd, from MlmcgkTimeShapeListner, is the common exit for a lost or finished game: the
 * timer, the wrong answer reveals and the end of the ladder all call it, and it only hands over to
 * showVideoAds.
 */
public class MlmcgkQuestionActivity extends AppCompatActivity implements MlmcgkTimeShapeListner {
    private RelativeLayout rlOptionA;
    private RelativeLayout rlOptionB;
    private RelativeLayout rlOptionC;
    private RelativeLayout rlOptionD;
    private TextView tvOptionA;
    private TextView tvOptionB;
    private TextView tvOptionC;
    private TextView tvOptionD;
    private TextView tvPrice;
    private TextView tvQuestion;
    /**
     * Selects which question set dbHelper.getQuestion reads and is stored as "lan" with an
     * uploaded score; onCreate overwrites this default from the intent.
     */
    private String language = MlmcgkLanguage.ENGLISH;
    /**
     * Number of questions answered correctly in this game, raised only after a right reveal. It
     * doubles as the index into qPrice and qPriceString for the question now shown, so it must
     * stay below 17 whenever those arrays are read; loadNewQuestion ends the game before reading
     * index 17, and gameOverDialog steps it back by one to find the last prize won.
     */
    private int countQuestion = 0;
    private ImageView ivQuite;
    private ImageView ivPhoneFriend;
    private ImageView ivAudiencePoll;
    private ImageView ivFiftyFifty;
    private ImageView ivSound;
    private ImageView ivSwipe;
    private com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private StartAppAd startAppAd;
    private RewardedAd googleRewardedVideoAd;
    private MlmcgkCircleTimer circleTimer;
    private MlmcgkDBHelper dbHelper;
    private MlmcgkQuestion question;
    private ProgressDialog progressDialog;
    /**
     * Slid horizontally: translationX 0 shows it, and translationX equal to its own width moves it
     * off to the right. The touch and price handlers choose the direction from
     * rlqPriceListIsVisible, so that flag must be kept in step with every slide.
     */
    RelativeLayout rlPriceListContainer;

    /**
     * Starts true because initViews animates the list into view at translationX 0; each slide sets
     * it as the animation starts.
     */
    boolean rlqPriceListIsVisible = true;
    /**
     * Prize for each ladder step, 17 entries indexed by countQuestion. For example, after four
     * correct answers gameOverDialog steps countQuestion from 4 to 3 and reads 10000. The values
     * 10000, 320000 and 70000000 are matched by gameOverDialog's milestone rules, so changing them
     * changes what a player keeps after a wrong answer.
     */
    private final int[] qPrice = {1000, 2000, 5000, 10000,
            20000, 40000, 80000, 160000,
            320000, 640000, 1250000, 2500000,
            5000000, 10000000, 30000000, 50000000,
            70000000};
    /**
     * Display text for the same 17 steps, index for index with qPrice; it feeds the price list
     * adapter and tvPrice, so both arrays must keep the same length and order.
     */
    private final String[] qPriceString = {"₹ 1,000", "₹ 2,000", "₹ 5,000", "₹ 10,000",
            "₹ 20,000", "₹ 40,000", "₹ 80,000", "₹ 1,60,000",
            "₹ 3,20,000", "₹ 6,40,000", "₹ 12,50,000", "₹ 25 Lakh", "₹ 50 Lakh", "₹ 1 Crore",
            "₹ 3 Crore", "₹ 5 Crore", "₹ 7 Crore"};
    /**
     * Tick counter for the three second start countdown; loadNewQuestion sets it to 1 before each
     * countdown and each tick raises it.
     */
    private int countdownTicks = 0;
    /**
     * The four lifeline flags start false, so every lifeline must first be unlocked by an ad. A
     * flag turns true in activateLifeLine after an ad closes and false again once that lifeline is
     * used; gameOverDialog stores 1 for a flag that is false and 0 for one that is true.
     */
    private boolean lifeLinePhoneFriendAvailable = false;
    private boolean lifeLineSwipAvailable = false;
    private boolean lifeLineAudiencePollAvailable = false;
    private boolean lifeLineFiftyFiftyAvailable = false;
    /**
     * Which lifeline was tapped last: 1 audience poll, 2 phone a friend, 3 swipe, 4 fifty-fifty,
     * and -1 until the first tap. activateLifeLine reads it after an ad closes to pick the flag to
     * unlock, so each lifeline click sets it before any dialog or ad opens.
     */
    private int lifeLineClikedPosition = -1;
    /**
     * Set only by the exit confirmation; gameOverDialog then pays the last reached prize in full
     * and records gameQuite, while false applies the milestone rules.
     */
    private boolean isFromQuite = false;
    private final String TAG = "QuestionActivity";
    private MlmcgkPriceListAdapter priceListAdapter;
    private String userName = "";
    /**
     * Guards the exit dialog, so a second tap on the exit button or a back press while it is open
     * neither opens another dialog nor pauses the timer again.
     */
    private boolean closeDialogShowing = false;
    /**
     * Whether a dialog or a reveal had already paused the timer when the screen paused.
     */
    private boolean timerPausedBeforeScreen = false;
    /**
     * Read when an interstitial closes or a StartApp ad hides: true means the ad was watched for a
     * lifeline, so the lifeline is unlocked and the timer resumed; false means the ad ends the
     * game through gameOverDialog. Set true just before showVideoAds in each lifeline's Watch
     * callback and cleared in activateLifeLine.
     */
    private boolean isFromLifeline = false;
    private AlertDialog adLoading;
    ConstraintLayout activityRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mlmcgkactivityquastion);
        // Keeps the display on while the question and timer run, as a turn can pass without any
        // touch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /**
         * Ad instances
         */
        googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // The Google interstitial is created here but only loaded by loadGoogleInterstitial;
        // showVideoAds checks isLoaded and falls back to the Facebook and then the StartApp ad
        // when it isn't.
        googleInterstitialAd.setAdUnitId(MlmcgkAdsId.getSingleton().getGoogleAdMobeInterstitialId());
        // The Facebook ad is created here but loaded only by loadFacebookInterstitial, which runs
        // when a Google load fails.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, MlmcgkAdsId.getSingleton().getFbInterstitialAdId());
        startAppAd = new StartAppAd(this);

        activityRoot = findViewById(R.id.activityRoot);

        // The first touch anywhere on the screen while the price list is showing slides the list
        // out. The root is disabled in the same step, and a View calls its OnTouchListener only
        // while enabled, so later touches skip this listener until the price button enables the
        // root again.
        activityRoot.setOnTouchListener((v, event) -> {
            if (rlqPriceListIsVisible) {
                // Posting to the container runs the slide after layout, so getWidth returns the
                // measured width rather than zero; a zero width would leave the list where it is.
                rlPriceListContainer.post(() -> {
                    activityRoot.setEnabled(false);
                    rlqPriceListIsVisible = false;
                    rlPriceListContainer.animate().translationX(rlPriceListContainer.getWidth()).setDuration(1000).start();
                });
            }
            // Returning false leaves the touch unconsumed, so it still reaches the usual handling
            // of the views below.
            return false;
        });


        // Language defaults to English when the extra is missing. It selects both the question
        // set and the read markers.
        language = getIntent().getStringExtra("Language") == null ? MlmcgkLanguage.ENGLISH : getIntent().getStringExtra("Language");
        // getStringExtra returns null when the extra is missing, and that value is then written as
        // the name of an uploaded score.
        userName = getIntent().getStringExtra("userName");
        dbHelper = new MlmcgkDBHelper(this);

        // Without a connection no ad is requested and a bottom sheet that can't be cancelled is
        // shown instead; the views still load below, and loadNewQuestion repeats the connection
        // check before starting a round.
        if (MlmcgkInternetConnection.checkConnection(this)) {
            loadGoogleInterstitial();
        } else {
            final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
            instance.setCancelable(false);
            instance.show(getSupportFragmentManager(), "Dialog");
        }

        // initViews must run before lifeLineEventListeners and loadNewQuestion, which use the
        // views and circleTimer it finds.
        initViews();
        lifeLineEventListeners();
        loadNewQuestion();

    }

    /**
     * Life Line Event Listener
     */
    private void lifeLineEventListeners() {
        // All four lifeline buttons follow the same steps: pause the timer, record their position,
        // then, if connected, offer the lifeline when its flag is set or offer an ad when a Google
        // interstitial is loaded. Each dialog's No resumes the timer, and the Watch path sets
        // isFromLifeline so the ad callbacks unlock the lifeline instead of ending the game.
        ivAudiencePoll.setOnClickListener(view -> {
            circleTimer.pauseTimer();
            lifeLineClikedPosition = 1;
            if (MlmcgkInternetConnection.checkConnection(this)) {
                if (lifeLineAudiencePollAvailable) {
                    askForConfirmationDialog("Are You Sure You Want To Use Audience Poll ?", positiveButtonConfirmation -> {
                        // The poll dialog's close button clears the flag and resumes the timer, so
                        // the lifeline counts as used only once its result has been seen.
                        showAudiencePoll(positiveButtonDialog -> {
                            lifeLineAudiencePollAvailable = false;
                            circleTimer.resumeTimer();
                        });
                    }, negativeButtonConfrmation -> {
                        circleTimer.resumeTimer();
                    });
                } else if (googleInterstitialAd.isLoaded()) {
                    askForConfirmationDialogAd("Watch full video to use Audience Poll life line.", confirmed -> {
                        isFromLifeline = true;
                        showVideoAds();

                    }, cancelled -> {
                        circleTimer.resumeTimer();
                    });

                }
            } else {
                final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
                instance.setCancelable(false);
                instance.show(getSupportFragmentManager(), "Dialog");
            }

        });
        ivFiftyFifty.setOnClickListener(view -> {
            circleTimer.pauseTimer();

            lifeLineClikedPosition = 4;
            if (MlmcgkInternetConnection.checkConnection(this)) {
                if (lifeLineFiftyFiftyAvailable) {
                    askForConfirmationDialog("Are You Sure You Want To Use 50:50 ?", positiveButton -> {
                        // Math.random() lies in [0, 1), so Math.random() * 2 + 1 lies in [1, 3)
                        // and the cast gives n = 1 or n = 2, about half the time each.
                        int n = (int) (Math.random() * 2 + 1);
                        // n picks which two wrong options are removed, never the right one; for
                        // example with answer "A", n = 1 removes C and D and n = 2 removes B and
                        // D. A removed option is disabled and its text set to "-", the marker
                        // disableClick checks so it stays off when the others are enabled again;
                        // removeOldQuestionData clears the marker for the next question.
                        switch (question.getAns()) {
                            case "A":
                                switch (n) {
                                    case 1:
                                        rlOptionC.setEnabled(false);
                                        tvOptionC.setText("-");
                                        rlOptionD.setEnabled(false);
                                        tvOptionD.setText("-");
                                        break;
                                    case 2:
                                        rlOptionB.setEnabled(false);
                                        tvOptionB.setText("-");
                                        rlOptionD.setEnabled(false);
                                        tvOptionD.setText("-");
                                        break;

                                    case 3:
                                        rlOptionB.setEnabled(false);
                                        tvOptionB.setText("-");
                                        rlOptionC.setEnabled(false);
                                        tvOptionC.setText("-");
                                        break;
                                }
                                break;
                            case "B":
                                switch (n) {
                                    case 1:
                                        rlOptionC.setEnabled(false);
                                        tvOptionC.setText("-");
                                        rlOptionD.setEnabled(false);
                                        tvOptionD.setText("-");
                                        break;
                                    case 2:
                                        rlOptionA.setEnabled(false);
                                        tvOptionA.setText("-");
                                        rlOptionD.setEnabled(false);
                                        tvOptionD.setText("-");
                                        break;

                                    case 3:
                                        rlOptionA.setEnabled(false);
                                        tvOptionA.setText("-");
                                        rlOptionC.setEnabled(false);
                                        tvOptionC.setText("-");
                                        break;
                                }
                                break;
                            case "C":
                                switch (n) {
                                    case 1:
                                        rlOptionA.setEnabled(false);
                                        tvOptionA.setText("-");
                                        rlOptionD.setEnabled(false);
                                        tvOptionD.setText("-");
                                        break;
                                    case 2:
                                        rlOptionB.setEnabled(false);
                                        tvOptionB.setText("-");
                                        rlOptionD.setEnabled(false);
                                        tvOptionD.setText("-");
                                        break;

                                    case 3:
                                        rlOptionB.setEnabled(false);
                                        tvOptionB.setText("-");
                                        rlOptionA.setEnabled(false);
                                        tvOptionA.setText("-");
                                        break;
                                }

                                break;
                            case "D":
                                switch (n) {
                                    case 1:
                                        rlOptionA.setEnabled(false);
                                        tvOptionA.setText("-");
                                        rlOptionC.setEnabled(false);
                                        tvOptionC.setText("-");
                                        break;
                                    case 2:
                                        rlOptionA.setEnabled(false);
                                        tvOptionA.setText("-");
                                        rlOptionB.setEnabled(false);
                                        tvOptionB.setText("-");
                                        break;

                                    case 3:
                                        rlOptionB.setEnabled(false);
                                        tvOptionB.setText("-");
                                        rlOptionC.setEnabled(false);
                                        tvOptionC.setText("-");
                                        break;
                                }

                                break;
                        }
                        // The timer resumes right after the options are removed, and the flag is
                        // cleared so the next tap on 50:50 offers an ad again.
                        circleTimer.resumeTimer();
                        lifeLineFiftyFiftyAvailable = false;
                    }, negative -> {
                        circleTimer.resumeTimer();
                    });
                } else if (googleInterstitialAd.isLoaded()) {

                    askForConfirmationDialogAd("Watch full video to use 50:50 life line.", confirmed -> {
                        isFromLifeline = true;
                        showVideoAds();

                    }, cancelled -> {

                        circleTimer.resumeTimer();
                    });
                }
            } else {
                final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
                instance.setCancelable(false);
                instance.show(getSupportFragmentManager(), "Dialog");
            }

        });
        ivSwipe.setOnClickListener(view -> {
            circleTimer.pauseTimer();
            lifeLineClikedPosition = 3;
            if (MlmcgkInternetConnection.checkConnection(this)) {
                if (lifeLineSwipAvailable) {
                    askForConfirmationDialog("Are You Sure You Want To Use Swipe ?", positiveButton -> {
                        // Swipe replaces the question: the timer is reset and loadNewQuestion
                        // fetches another question at the same countQuestion, so the prize step
                        // doesn't change.
                        circleTimer.reset();
                        lifeLineSwipAvailable = false;
                        loadNewQuestion();
                    }, nagetiveButton -> {
                        circleTimer.resumeTimer();
                    });
                } else if (googleInterstitialAd.isLoaded()) {

                    askForConfirmationDialogAd("Watch full video to use Swipe life line.", confirmed -> {
                        isFromLifeline = true;
                        showVideoAds();

                    }, cancelled -> {
                        circleTimer.resumeTimer();
                    });
                }

            } else {
                final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
                instance.setCancelable(false);
                instance.show(getSupportFragmentManager(), "Dialog");
            }

        });
        ivPhoneFriend.setOnClickListener(view -> {

            circleTimer.pauseTimer();

            lifeLineClikedPosition = 2;
            if (MlmcgkInternetConnection.checkConnection(this)) {
                if (lifeLinePhoneFriendAvailable) {
                    askForConfirmationDialog("Are You Sure You Want To Use Phone Friend ?", positiveButton -> {
                        // The timer stays paused through the whole phone dialog and resumes only
                        // when its close button, enabled after the answer appears, is tapped.
                        showPhoneFriendDialog(dialog -> {
                            circleTimer.resumeTimer();
                            lifeLinePhoneFriendAvailable = false;
                        });
                    }, negativeButton -> {
                        circleTimer.resumeTimer();
                    });
                } else if (googleInterstitialAd.isLoaded()) {

                    askForConfirmationDialogAd("Watch full video to use Phone Friend life line.", confirmed -> {
                        isFromLifeline = true;
                        showVideoAds();

                    }, cancelled -> {
                        circleTimer.resumeTimer();
                    });
                }
            } else {
                final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
                instance.setCancelable(false);
                instance.show(getSupportFragmentManager(), "Dialog");
            }

        });
    }

    /**
     * Unlocks the lifeline recorded in lifeLineClikedPosition after its ad and clears
     * isFromLifeline, so a later ad without a lifeline tap ends the game. Unlocking only sets the
     * flag: the player taps the lifeline again and confirms to use it. A position of -1 or any
     * value outside 1 to 4 changes no flag.
     */
    private void activateLifeLine() {
        isFromLifeline = false;
        switch (lifeLineClikedPosition) {
            case 1:
                lifeLineAudiencePollAvailable = true;
                break;
            case 2:
                lifeLinePhoneFriendAvailable = true;
                break;
            case 3:
                lifeLineSwipAvailable = true;
                break;
            case 4:
                lifeLineFiftyFiftyAvailable = true;
                break;
        }
    }

    /**
     * Shows the first available interstitial in the order Google, Facebook, StartApp. For Google
     * and Facebook the follow-up runs in the listeners set in loadGoogleInterstitial and
     * loadFacebookInterstitial, which check isFromLifeline themselves; for StartApp it runs in the
     * AdDisplayListener built here, so the branch on isFromLifeline only changes that listener.
     */
    private void showVideoAds() {
        if (isFromLifeline) {
            if (googleInterstitialAd.isLoaded()) {
                googleInterstitialAd.show();
            } else {
                if (facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                } else {
                    // StartApp is the last fallback: adHidden runs once its ad has been shown and
                    // closed, and adNotDisplayed when nothing could be shown.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            circleTimer.resumeTimer();
                            activateLifeLine();
                            // A new Google load is requested after each lifeline ad so that a
                            // later lifeline or the game end can show one.
                            loadGoogleInterstitial();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            // No ad was watched, so the next ad again ends the game.
                            isFromLifeline = false;
                            AlertDialog.Builder builder = new AlertDialog.Builder(MlmcgkQuestionActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle("Oops!");
                            builder.setMessage("Video ad not available, please try again after some time.");
                            builder.setNegativeButton("Dismiss", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                circleTimer.resumeTimer();
                            });
                            builder.show();
                        }
                    });
                }
            }
        } else {
            // Game end path: when a Google or Facebook ad closes, their listeners call
            // gameOverDialog; with StartApp the dialog follows both when the ad hides and when it
            // can't be displayed, so a missing ad still reaches the end dialog.
            if (googleInterstitialAd.isLoaded()) {
                googleInterstitialAd.show();
            } else {
                if (facebookInterstitialAd.isAdLoaded()) {
                    facebookInterstitialAd.show();
                } else {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            gameOverDialog();
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                        }

                        @Override
                        public void adClicked(Ad ad) {
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            gameOverDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the Google interstitial's listener and requests an ad. onAdClosed runs the lifeline or
     * game end follow-up chosen by isFromLifeline, and a failed load starts a Facebook load as the
     * second choice; the other callbacks only log.
     */
    private void loadGoogleInterstitial() {
        googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "onAdClosed: ");
                // After a lifeline ad the order is unlock, resume, reload; the flag is read here
                // before activateLifeLine clears it.
                if (isFromLifeline) {
                    activateLifeLine();
                    circleTimer.resumeTimer();
                    loadGoogleInterstitial();
                } else {
                    gameOverDialog();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(TAG, "onAdFailedToLoad: ");
                // Only a failed Google load starts the Facebook load, so the Facebook ad can be
                // ready in showVideoAds only after such a failure.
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
        // The request is skipped when no ad unit id is set.
        if (googleInterstitialAd.getAdUnitId() != null) {
            googleInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Loads the Facebook interstitial with a listener that mirrors the Google one: dismissal
     * unlocks the lifeline and resumes the timer when isFromLifeline is set, else shows
     * gameOverDialog. After a lifeline it requests a Google ad again, not a Facebook one. onError
     * does nothing, leaving StartApp as the remaining fallback in showVideoAds.
     */
    private void loadFacebookInterstitial() {
        com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadConfig = facebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(TAG, "Facebook Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(TAG, "Facebook Interstitial ad dismissed.");
                        if (isFromLifeline) {
                            activateLifeLine();
                            circleTimer.resumeTimer();
                            loadGoogleInterstitial();
                        } else {
                            gameOverDialog();
                        }
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // Ad error callback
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
        facebookInterstitialAd.loadAd(loadConfig.build());

    }

    /**
     * Finds the views and sets up their listeners
     */
    private void initViews() {
        // The adapter gets the display strings in ladder order, smallest prize first.
        priceListAdapter = new MlmcgkPriceListAdapter(qPriceString);

        RecyclerView rcvPriceList = findViewById(R.id.rcvPriceList);
        // The third argument reverses the layout, so the first entry, the smallest prize, sits at
        // the bottom and the list climbs upward like the ladder.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        rcvPriceList.setLayoutManager(manager);
        rcvPriceList.setAdapter(priceListAdapter);
        rlPriceListContainer = findViewById(R.id.rlPriceList);
        // The list starts shown and the flag matches it; the root's first touch, the price button
        // or the end of the start countdown slides it away.
        rlqPriceListIsVisible = true;
        rlPriceListContainer.animate().translationX(0).setDuration(1000).start();

        ivQuite = findViewById(R.id.ivQuite);
        ivSound = findViewById(R.id.ivSound);
        tvPrice = findViewById(R.id.tvPrice);
        ivAudiencePoll = findViewById(R.id.ivAudiencePoll);
        ivPhoneFriend = findViewById(R.id.ivPhoneFriend);
        circleTimer = findViewById(R.id.circleTimer);

        // The saved sound setting is applied to the timer and the sound icon before the first
        // question; the sound button below flips both together with the saved value.
        if (MlmcgkPrefManager.getInstance(this).getSound()) {
            circleTimer.setSoundOn();
            ivSound.setImageResource(R.drawable.cgksound_on_button);
        } else {
            circleTimer.setSoundOff();
            ivSound.setImageResource(R.drawable.cgksound_off_button);
        }
        ivSwipe = findViewById(R.id.ivSwipe);
        ivFiftyFifty = findViewById(R.id.ivFiftyFifty);
        tvQuestion = findViewById(R.id.tvQuestion);
        rlOptionA = findViewById(R.id.rlOptionA);
        tvOptionA = findViewById(R.id.tvOptionA);
        rlOptionB = findViewById(R.id.rlOptionB);
        tvOptionB = findViewById(R.id.tvOptionB);

        rlOptionC = findViewById(R.id.rlOptionC);
        tvOptionC = findViewById(R.id.tvOptionC);

        rlOptionD = findViewById(R.id.rlOptionD);
        tvOptionD = findViewById(R.id.tvOptionD);

        // Only the tapped option stays enabled while its confirmation is open, so no other option
        // can be picked. "No" enables them again, except those that 50:50 blanked, and "Yes"
        // disables the tapped one too until the next question.
        rlOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the lifelines, the timer keeps running while this confirmation is open
                // and is paused only on Yes.
                disableClick(true, v.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option A ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Yes disables the tapped option and pauses the timer before the reveal,
                        // which takes 2750 ms: 1750 for the blinks and 1000 more before the next
                        // dialog or onTimeEnd. The other three stay disabled from disableClick, so
                        // no second answer can be picked in that time.
                        v.setEnabled(false);
                        circleTimer.pauseTimer();
                        selectRightOption("A");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MlmcgkQuestionActivity.this.disableClick(false, 0);
                    }
                });
            }
        });
        rlOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableClick(true, v.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option B ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        v.setEnabled(false);
                        circleTimer.pauseTimer();
                        selectRightOption("B");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MlmcgkQuestionActivity.this.disableClick(false, 0);
                    }
                });
            }
        });
        rlOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableClick(true, v.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option C ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        v.setEnabled(false);
                        circleTimer.pauseTimer();
                        selectRightOption("C");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MlmcgkQuestionActivity.this.disableClick(false, 0);
                    }
                });
            }
        });
        rlOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableClick(true, v.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option D ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        v.setEnabled(false);
                        circleTimer.pauseTimer();
                        selectRightOption("D");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MlmcgkQuestionActivity.this.disableClick(false, 0);
                    }
                });
            }
        });

        ivQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!closeDialogShowing) {
                    circleTimer.pauseTimer();
                    closeDialogShowing = true;
                    // Yes marks the game as quit, resets the timer and shows an ad; with
                    // isFromLifeline false the ad's close leads to the quit branch of
                    // gameOverDialog, which pays the last reached prize in full.
                    askForConfirmationDialog("Are You Sure You Want To Exit Game ?", positiveButton -> {
                        isFromQuite = true;
                        closeDialogShowing = false;
                        circleTimer.reset();
                        showVideoAds();
                    }, negativeButton -> {
                        closeDialogShowing = false;
                        circleTimer.resumeTimer();
                    });
                }

            }
        });

        ivSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the saved setting rather than the icon, so timer sound, icon
                // and saved value change together.
                if (MlmcgkPrefManager.getInstance(getApplication()).getSound()) {
                    circleTimer.setSoundOff();
                    MlmcgkPrefManager.getInstance(getApplication()).setSound(false);
                    ivSound.setImageResource(R.drawable.cgksound_off_button);
                } else {
                    circleTimer.setSoundOn();
                    MlmcgkPrefManager.getInstance(getApplication()).setSound(true);
                    ivSound.setImageResource(R.drawable.cgksound_on_button);
                }
            }
        });
        // Toggles the price list. Hiding is posted so the width is measured first; showing enables
        // the root again so its touch listener can slide the list out, and passes countQuestion to
        // the adapter so it knows the current step.
        tvPrice.setOnClickListener(v -> {
            if (rlqPriceListIsVisible) {
                rlPriceListContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        activityRoot.setEnabled(false);
                        rlqPriceListIsVisible = false;
                        rlPriceListContainer.animate().translationX(rlPriceListContainer.getWidth()).setDuration(1000).start();
                    }
                });
            } else {
                activityRoot.setEnabled(true);
                priceListAdapter.setCurrentQuestionPrice(countQuestion);
                rlqPriceListIsVisible = true;
                rlPriceListContainer.animate().translationX(0).setDuration(1000).start();
            }

        });

        // Clearing the text here also enables all four options through disableClick before the
        // first loadNewQuestion runs.
        removeOldQuestionData();
    }

    /**
     * Starts the reveal for the confirmed option; scoring and game end happen later in the delayed
     * tasks of the selectedOption methods.
     */
    private void selectRightOption(String option) {
        runSelectionAnimation(option);
    }

    private void runSelectionAnimation(String option) {
        Log.e(TAG, "runSelectionAnimation: " + "--------");

        // Any value other than "A", "B" or "C" goes to selectedOptionD; only these four letters
        // are passed in.
        switch (option) {
            case "A":
                selectedOptionA();
                break;
            case "B":
                selectedOptionB();
                break;
            case "C":
                selectedOptionC();
                break;

            default:
                selectedOptionD();
                break;
        }

    }


    /**
     * Blinks option A, then reveals the right answer.
     */
    private void selectedOptionA() {
        // Each selectedOption method runs the same timeline on its own option with Handlers on the
        // main thread: every 250 ms from 0 to 1750 ms the background cycles red, plain, green,
        // plain, twice over, and at 1750 ms the reveal runs. Options A and C use the left shapes,
        // B and D the right ones.
        rlOptionA.setBackgroundResource(R.drawable.cgkleft_red_option_button);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 250);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_green_option_button);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_red_option_button);
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 1250);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_green_option_button);
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 1750);

        // The reveal is posted after the last blink step with the same 1750 ms delay, so it runs
        // after that step and its colours are the ones left showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A matching answer keeps the option green; any other answer paints it red and the
                // right option green, and 1000 ms later onTimeEnd ends the game through an ad. The
                // default branch stands for "D" here.
                switch (question.getAns()) {
                    case "A":
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A right answer adds one step, then 5 points, then submits the
                                // saved point total to the leaderboard when a Google account is
                                // signed in. countQuestion rises before the dialog so
                                // loadNewQuestion, started by its Next button, reads the next
                                // prize; for example the first right answer moves it from 0 to 1,
                                // so tvPrice shows qPriceString[1], "₹ 2,000".
                                countQuestion++;

                                MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).addPoint(5);
                                if (GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this) != null) {
                                    Games.getLeaderboardsClient(MlmcgkQuestionActivity.this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this)))
                                            .submitScore(getString(R.string.leaderboard_id), MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).getPoints());
                                }
                                showNextQuestionDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadNewQuestion();
                                    }
                                });
                            }
                        }, 1000);

                        break;

                    case "B":
                        // In the wrong branches the chosen option and the right one are recoloured
                        // together at 1750 ms, and the game ends after the 1000 ms pause.
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_red_option_button);
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    case "C":
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_red_option_button);
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;


                    default:
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_red_option_button);
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;


                }
            }
        }, 1750);

    }


    /**
     * Blinks option B, then reveals the right answer.
     */
    private void selectedOptionB() {
        // Same timeline as selectedOptionA with B's right-side shapes; in the reveal below the
        // default branch stands for "D".
        rlOptionB.setBackgroundResource(R.drawable.cgkright_red_option_button);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 250);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_green_option_button);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_red_option_button);
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 1250);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_green_option_button);
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 1750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (question.getAns()) {
                    case "A":
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_red_option_button);
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_green_option_button);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    case "B":
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Same scoring steps as for option A: one step up, 5 points,
                                // leaderboard submission when signed in, then the next question
                                // dialog.
                                countQuestion++;

                                MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).addPoint(5);
                                if (GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this) != null) {
                                    Games.getLeaderboardsClient(MlmcgkQuestionActivity.this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this)))
                                            .submitScore(getString(R.string.leaderboard_id), MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).getPoints());
                                }
                                showNextQuestionDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadNewQuestion();
                                    }
                                });
                            }
                        }, 1000);

                        break;

                    case "C":
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_red_option_button);
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    default:
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_red_option_button);
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;


                }
            }
        }, 1750);

    }

    /**
     * Blinks option C, then reveals the right answer.
     */
    private void selectedOptionC() {
        // Same timeline as selectedOptionA with C's left-side shapes; in the reveal below the
        // default branch stands for "D".
        rlOptionC.setBackgroundResource(R.drawable.cgkleft_red_option_button);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 250);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_green_option_button);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_red_option_button);
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 1250);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_green_option_button);
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.cgkleft_option_button);
            }
        }, 1750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (question.getAns()) {
                    case "A":
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_red_option_button);
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    case "B":
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_red_option_button);
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    case "C":
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countQuestion++;

                                MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).addPoint(5);
                                if (GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this) != null) {
                                    Games.getLeaderboardsClient(MlmcgkQuestionActivity.this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this)))
                                            .submitScore(getString(R.string.leaderboard_id), MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).getPoints());
                                }
                                showNextQuestionDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadNewQuestion();
                                    }
                                });
                            }
                        }, 1000);

                        break;

                    default:
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_red_option_button);
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;


                }
            }
        }, 1750);

    }

    /**
     * Blinks option D, then reveals the right answer.
     */
    private void selectedOptionD() {
        // Same timeline with D's right-side shapes; as this option is D, the reveal below names B,
        // C and D, and its default branch stands for "A".
        rlOptionD.setBackgroundResource(R.drawable.cgkright_red_option_button);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 250);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_green_option_button);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_red_option_button);
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 1250);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_green_option_button);
            }
        }, 1500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.cgkright_option_button);
            }
        }, 1750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (question.getAns()) {
                    case "B":
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_red_option_button);
                        rlOptionB.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    case "C":
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_red_option_button);
                        rlOptionC.setBackgroundResource(R.drawable.cgkleft_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);

                        break;

                    case "D":
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_green_option_button);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countQuestion++;

                                MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).addPoint(5);
                                if (GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this) != null) {
                                    Games.getLeaderboardsClient(MlmcgkQuestionActivity.this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(MlmcgkQuestionActivity.this)))
                                            .submitScore(getString(R.string.leaderboard_id), MlmcgkPrefManager.getInstance(MlmcgkQuestionActivity.this).getPoints());
                                }
                                showNextQuestionDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        loadNewQuestion();
                                    }
                                });
                            }
                        }, 1000);


                        break;

                    default:
                        rlOptionD.setBackgroundResource(R.drawable.cgkright_red_option_button);
                        rlOptionA.setBackgroundResource(R.drawable.cgkleft_green_option_button);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onTimeEnd();
                            }
                        }, 1000);


                        break;


                }
            }
        }, 1750);

    }

    /**
     * When open is true only the option with the given id stays enabled,
     * otherwise all options are enabled.
     */
    private void disableClick(boolean open, int id) {
        // With open set, only the option whose id matches stays enabled, and an id that matches
        // none leaves all four as they were. With open false, all four are enabled except those
        // that 50:50 blanked.
        if (open) {
            switch (id) {
                case R.id.rlOptionA:
                    rlOptionA.setEnabled(true);
                    rlOptionB.setEnabled(false);
                    rlOptionC.setEnabled(false);
                    rlOptionD.setEnabled(false);
                    break;
                case R.id.rlOptionB:
                    rlOptionA.setEnabled(false);
                    rlOptionB.setEnabled(true);
                    rlOptionC.setEnabled(false);
                    rlOptionD.setEnabled(false);
                    break;

                case R.id.rlOptionC:
                    rlOptionA.setEnabled(false);
                    rlOptionB.setEnabled(false);
                    rlOptionC.setEnabled(true);
                    rlOptionD.setEnabled(false);
                    break;

                case R.id.rlOptionD:
                    rlOptionA.setEnabled(false);
                    rlOptionB.setEnabled(false);
                    rlOptionC.setEnabled(false);
                    rlOptionD.setEnabled(true);
                    break;
            }
        } else {
            // The "-" text is the only record of an option removed by 50:50, so what 50:50 writes
            // and these four checks must match.
            rlOptionA.setEnabled(!tvOptionA.getText().toString().equals("-"));
            rlOptionB.setEnabled(!tvOptionB.getText().toString().equals("-"));
            rlOptionC.setEnabled(!tvOptionC.getText().toString().equals("-"));
            rlOptionD.setEnabled(!tvOptionD.getText().toString().equals("-"));
        }
    }

    /**
     * Clears the question and options and resets their look
     */
    private void removeOldQuestionData() {
        // Blank text makes each option fail the "-" check in disableClick at the end, so all four
        // are enabled again; the backgrounds go back to the plain left and right shapes, undoing
        // the reveal colours.
        tvQuestion.setText("");
        tvOptionA.setText("");
        tvOptionB.setText("");
        tvOptionC.setText("");
        tvOptionD.setText("");
        tvPrice.setText("");
        rlOptionA.setVisibility(View.VISIBLE);
        rlOptionA.setBackgroundResource(R.drawable.cgkleft_option_button);
        rlOptionB.setVisibility(View.VISIBLE);
        rlOptionB.setBackgroundResource(R.drawable.cgkright_option_button);
        rlOptionC.setVisibility(View.VISIBLE);
        rlOptionC.setBackgroundResource(R.drawable.cgkleft_option_button);
        rlOptionD.setVisibility(View.VISIBLE);
        rlOptionD.setBackgroundResource(R.drawable.cgkright_option_button);

        disableClick(false, 0);

    }

    /**
     * Load New Quation
     */
    private void loadNewQuestion() {
        // Clears the last question, then shows the wait message while the connection is checked
        // and the question is read.
        removeOldQuestionData();
        showProgressDialog("Please Wait A Moment..");
        if (MlmcgkInternetConnection.checkConnection(this)) {
            // Time per question: 30 for the first four questions (countQuestion 0 to 3) and 45
            // from the fifth on; for example the fifth question has countQuestion 4 and gets 45.
            // This is set only when connected, before the ladder end check.
            if (countQuestion >= 4) {
                circleTimer.setMaxCount(45);
            } else {
                circleTimer.setMaxCount(30);
            }

            // After all 17 steps are answered countQuestion is 17, one past the last index, so no
            // question is read and onTimeEnd leads through an ad to gameOverDialog, which steps
            // back to 16 and pays 70000000 in either branch.
            if (countQuestion >= qPrice.length) {
                hideProgressDialog();
                onTimeEnd();
                return;
            }

            // The question is read before the countdown but shown only in onFinish, so its text
            // stays hidden while the countdown runs.
            question = dbHelper.getQuestion(language);
            countdownTicks = 1;
            showProgressDialog("Starting In 3 Seconds");
            // A 3000 ms countdown with 1000 ms ticks. countdownTicks starts at 1, so the first
            // tick shows "Starting In 2 Seconds" and the next shows 1 and plays the next question
            // sound, the one tick where countdownTicks equals 2.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    showProgressDialog("Starting In " + (3 - countdownTicks) + " Seconds");
                    if (countdownTicks == 2) {
                        // next question sound
                        playNextQuestionSound();
                    }

                    countdownTicks++;
                }

                @Override
                public void onFinish() {
                    hideProgressDialog();
                    // The price list slides out as the question appears, and the flag is set so
                    // the next price tap slides it back in.
                    rlPriceListContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            rlqPriceListIsVisible = false;
                            rlPriceListContainer.animate().translationX(rlPriceListContainer.getWidth()).setDuration(1000).start();
                        }
                    });
                    // startTimer runs only while countQuestion is 8 or less, the first nine
                    // questions; from the tenth question on, setMaxCount(0) is called and
                    // startTimer is not.
                    if (countQuestion <= 8) {
                        circleTimer.startTimer(MlmcgkQuestionActivity.this);
                    } else
                        circleTimer.setMaxCount(0);

                    // The result of questionReaded is only logged; the question is shown either
                    // way.
                    if (question != null) {
                        if (dbHelper.questionReaded(question.getId(), language)) {
                            Log.e(TAG, "loadQuation: question != null updateLast Question :: " + " success");
                        } else {
                            Log.e(TAG, "loadQuation: question != null updateLast Question :: " + " fail");
                        }
                    }
                    question.prityPrint();

                    tvQuestion.setText(question.getQuestion());
                    tvOptionA.setText(question.getOptionA());
                    tvOptionB.setText(question.getOptionB());
                    tvOptionC.setText(question.getOptionC());
                    tvOptionD.setText(question.getOptionD());
                    // countQuestion is below 17 here, since the ladder end check above returned
                    // before the countdown, so this index is in range.
                    tvPrice.setText(qPriceString[countQuestion]);
                }
            }.start();

        } else {
            // Without a connection the round doesn't start: the wait dialog closes, the timer is
            // reset and a bottom sheet that can't be cancelled is shown.
            hideProgressDialog();
            circleTimer.reset();
            final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
            instance.setCancelable(false);
            instance.show(getSupportFragmentManager(), "Dialog");
        }
    }

    /**
     * Plays the next question sound when sound is on
     */

    private void playNextQuestionSound() {
        // Plays only when sound is on in the saved settings; each call creates its own player and
        // releases it when playback completes.
        if (MlmcgkPrefManager.getInstance(this).getSound()) {
            MediaPlayer nextquestion = MediaPlayer.create(this, R.raw.cgknext_question);
            nextquestion.start();
            nextquestion.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    nextquestion.release();
                }
            });
        }

    }

    /**
     * Confirmation dialogs
     */

    private void askForConfirmationDialog(String msg, View.OnClickListener positiveButton, View.OnClickListener nagetiveButton) {
        // Shows a modal yes/no dialog with the given message. Each button first dismisses the
        // dialog and then runs its callback, and back or an outside touch can't cancel it, so it
        // closes only through one of the two callbacks. Lifeline and exit callers pause the timer
        // before opening it and rely on those callbacks to resume it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View layout = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogconfirmation, null, true);
        builder.setView(layout);
        TextView tvMsg = layout.findViewById(R.id.tvMessage);
        tvMsg.setText(msg);

        AlertDialog alertDialog = builder.create();
        layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                positiveButton.onClick(v);
            }
        });
        layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nagetiveButton.onClick(v);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Same dialog as askForConfirmationDialog with its buttons relabelled "Watch" and "No", used
     * to offer an ad for a locked lifeline.
     */
    private void askForConfirmationDialogAd(String msg, View.OnClickListener positiveButton, View.OnClickListener nagetiveButton) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View layout = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogconfirmation, null, true);
        builder.setView(layout);
        TextView tvMsg = layout.findViewById(R.id.tvMessage);
        tvMsg.setText(msg);
        AlertDialog alertDialog = builder.create();

        Button positiveBtn = layout.findViewById(R.id.positiveButton);
        positiveBtn.setText("Watch");
        Button negativeBtn = layout.findViewById(R.id.negativeButton);
        negativeBtn.setText("No");

        layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                positiveButton.onClick(v);
            }
        });
        layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                nagetiveButton.onClick(v);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Keeps one ProgressDialog for the activity: the first call creates and shows it; later calls
     * change the message when it is showing, or set it up and show it again after it was
     * dismissed. This lets the countdown update the text each tick without stacking dialogs.
     */
    private void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
            } else {
                progressDialog.setMessage(msg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    private void hideProgressDialog() {
        // Expects showProgressDialog to have run first. loadNewQuestion always calls it before
        // the countdown finishes.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clicks the right answer after a delay, for testing
     */
    private void runTest() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (question.getAns()) {
                    case "A":
                        rlOptionA.performClick();
                        break;

                    case "B":
                        rlOptionB.performClick();
                        break;

                    case "C":
                        rlOptionC.performClick();
                        break;

                    case "D":
                        rlOptionD.performClick();

                        break;

                }
            }
        }, 6000);
    }


    /**
     * With isFromLifeline false, showVideoAds ends in gameOverDialog once the ad closes or, for
     * StartApp, can't be shown.
     */
    @Override
    public void onTimeEnd() {
        showVideoAds();
    }

    /**
     * Shows the correct answer dialog, which only Next can close. Next dismisses it and runs the
     * listener when connected; offline it resets the timer and shows the connection bottom sheet
     * instead of loading.
     */
    private void showNextQuestionDialog(View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MlmcgkQuestionActivity.this);
        final View layout = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogcorrect, null, true);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        layout.findViewById(R.id.btnNext).setOnClickListener(v -> {
            dialog.dismiss();
            if (MlmcgkInternetConnection.checkConnection(this)) {
                listener.onClick(v);
            } else {
                circleTimer.reset();
                final MlmcgkInternetBottomSheetDialog instance = MlmcgkInternetBottomSheetDialog.getInstance();
                instance.setCancelable(false);
                instance.show(getSupportFragmentManager(), "Dialog");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The reveal that calls this runs 2750 ms after Yes, by which time the activity may be
        // finishing; then the dialog is not shown.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Phone-a-friend dialog
     */
    //----------------------------------------------------------------------------------------------
    private void showPhoneFriendDialog(View.OnClickListener close) {
        // Builds the phone a friend dialog. The close button starts disabled and is enabled only
        // after the answer text is set, so the caller's close listener, which resumes the timer,
        // can't run before the answer appears.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View layout = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogjoker, null, true);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();

        MlmcgkPhoneFriendView phoneFriendView = layout.findViewById(R.id.phoneFriendView);
        // The callback passed to phoneFriendView.start sets the labels to "Connected" and the
        // listening text, then 500 ms later tvAns shows the letter from getAns with that option's
        // text, for example "Ans is B : " followed by option B.
        phoneFriendView.start(v -> {
            ((TextView) layout.findViewById(R.id.tvConnection)).setText("Connected");
            ((TextView) layout.findViewById(R.id.tvAns)).setText("Listening Ans....");
            new Handler().postDelayed(() -> {
                switch (question.getAns()) {
                    case "A":
                        ((TextView) layout.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionA());
                        break;
                    case "B":
                        ((TextView) layout.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionB());
                        break;
                    case "C":
                        ((TextView) layout.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionC());
                        break;
                    case "D":
                        ((TextView) layout.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionD());
                        break;
                }
                layout.findViewById(R.id.btnClose).setEnabled(true);
            }, 500);
        });
        layout.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                close.onClick(view);
            }
        });

        layout.findViewById(R.id.btnClose).setEnabled(false);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    //----------------------------------------------------------------------------------------------
    private void showAudiencePoll(View.OnClickListener close) {

        // Shows the audience poll dialog. The animation starts 100 ms after this call, after
        // show() below, and gets the right answer letter and the close button; close dismisses the
        // dialog and runs the caller's listener, which marks the lifeline used and resumes the
        // timer.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogaudience_poll, null, true);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MlmcgkAudiencePoll audiencePoll = view.findViewById(R.id.audiencePoll);
                audiencePoll.startAudiencePullAnimation(question.getAns(), view.findViewById(R.id.btnClose));
            }
        }, 100);

        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                close.onClick(v);
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);


        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Shows the end dialog with the prize and lets the player return or save the score.
     * countQuestion is stepped back one so it indexes the last prize actually reached; for example
     * a wrong answer on the fourth question leaves it at 3, which becomes 2 and points at 5000,
     * while ending on the first question gives -1 and a prize of 0.
     */
    private void gameOverDialog() {

        circleTimer.reset();
        countQuestion--;
        // Quitting keeps the full last prize; for example with countQuestion 4 after the step back
        // the dialog shows qPrice[4], 20000.
        if (isFromQuite) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View layout = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogend, null, true);
            builder.setView(layout);
            final AlertDialog alertDialog = builder.create();

            TextView tvWonPrice = layout.findViewById(R.id.tvWonPrice);

            // Caps the index at the last entry should the step back leave it at 17 or more.
            if (countQuestion >= qPrice.length) {
                countQuestion -= 1;
            }

            // The amount is the raw integer, so it shows without the grouping used in
            // qPriceString.
            tvWonPrice.setText("\u20b9 " + (countQuestion >= 0 ? qPrice[countQuestion] : 0));

            layout.findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    // Both buttons end the activity with RESULT_OK; only the upload button first
                    // writes a row.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            layout.findViewById(R.id.btnUploadScore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    // The row holds the name, the same prize as shown, 1 for each lifeline whose
                    // flag is false and 0 for one that is unlocked and unused, gameQuite 1 to mark
                    // a quit game, the language and the time as day/month/year with a 12 hour
                    // clock and an AM/PM marker.
                    ContentValues cv = new ContentValues();
                    cv.put("name", userName);

                    cv.put("winprice", countQuestion >= 0 ? qPrice[countQuestion] : 0);

                    cv.put("audiencepoll", lifeLineAudiencePollAvailable ? 0 : 1);
                    cv.put("fiftyfifty", lifeLineFiftyFiftyAvailable ? 0 : 1);
                    cv.put("phonefriend", lifeLinePhoneFriendAvailable ? 0 : 1);
                    cv.put("swap", lifeLineSwipAvailable ? 0 : 1);
                    cv.put("gameQuite", 1);
                    cv.put("lan", language);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h:mm a");
                    cv.put("createdAt", sdf.format(new Date(System.currentTimeMillis())));

                    // addUserData's result is only logged; the activity finishes either way.
                    if (dbHelper.addUserData(cv))
                        Log.e(TAG, "onClick: UserData Inserted");
                    else
                        Log.e(TAG, "onClick: UserData Inserted");
                    setResult(RESULT_OK);
                    finish();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            try {
                if (!isFinishing())
                    alertDialog.show();
                // The sound plays after the dialog is shown, only when sound is on, and the player
                // releases itself on completion. The try block catches any exception from showing
                // the dialog or the sound, so neither propagates out of gameOverDialog.
                if (MlmcgkPrefManager.getInstance(this).getSound()) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.cgkoptionlock);
                    mediaPlayer.setOnCompletionListener(mp -> mp.release());
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View layout = getLayoutInflater().inflate(R.layout.mlmcgkalertdialogend, null, true);
            builder.setView(layout);
            final AlertDialog alertDialog = builder.create();

            TextView tvWonPrice = layout.findViewById(R.id.tvWonPrice);

            // Without quitting, only the last reached milestone prize is kept
            int win = countQuestion >= 0 ? qPrice[countQuestion] : 0;
            if (countQuestion >= 0) {
                // The milestones are 10000, 320000 and the top prize 70000000: the top prize is
                // kept whole, any other amount drops to the highest milestone not above it, or to
                // 0 below 10000. For example index 7 (160000) pays 10000, index 15 (50000000) pays
                // 320000 and index 16 pays 70000000.
                win = qPrice[countQuestion] == 70000000 ? qPrice[countQuestion] : qPrice[countQuestion] >= 320000 ? 320000 : qPrice[countQuestion] >= 10000 ? 10000 : 0;
            }

            tvWonPrice.setText("\u20b9 " + win);

            layout.findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    setResult(RESULT_OK);
                    finish();
                }
            });
            layout.findViewById(R.id.btnUploadScore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    ContentValues cv = new ContentValues();
                    cv.put("name", userName);
                    // Writes the same milestone amount the dialog shows, computed again with the
                    // same rules; this row carries no gameQuite value.
                    if (countQuestion >= 0) {
                        if (qPrice[countQuestion] == 70000000) {
                            cv.put("winprice", qPrice[countQuestion]);
                        } else if (qPrice[countQuestion] >= 320000) {
                            cv.put("winprice", 320000);
                        } else if (qPrice[countQuestion] >= 10000) {
                            cv.put("winprice", 10000);
                        } else {
                            cv.put("winprice", 0);
                        }

                    } else {
                        cv.put("winprice", 0);
                    }

                    cv.put("audiencepoll", lifeLineAudiencePollAvailable ? 0 : 1);
                    cv.put("fiftyfifty", lifeLineFiftyFiftyAvailable ? 0 : 1);
                    cv.put("phonefriend", lifeLinePhoneFriendAvailable ? 0 : 1);
                    cv.put("swap", lifeLineSwipAvailable ? 0 : 1);
                    cv.put("lan", language);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy h:mm a");
                    cv.put("createdAt", sdf.format(new Date(System.currentTimeMillis())));

                    if (dbHelper.addUserData(cv))
                        Log.e(TAG, "onClick: UserData Inserted");
                    else
                        Log.e(TAG, "onClick: UserData Inserted");
                    setResult(RESULT_OK);
                    finish();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            try {
                if (!isFinishing())
                    alertDialog.show();
                if (MlmcgkPrefManager.getInstance(this).getSound()) {
                    MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.cgkoptionlock);
                    mediaPlayer.setOnCompletionListener(mp -> mp.release());
                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState");
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Back goes through the exit button, so it asks for confirmation and ends in the quit
        // branch of gameOverDialog instead of closing the screen at once.
        ivQuite.performClick();
    }

    @Override
    protected void onPause() {
        // The timer pauses with the activity, and onResume resumes it only if nothing else had
        // paused it.
        timerPausedBeforeScreen = circleTimer.isPaused();
        circleTimer.pauseTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!timerPausedBeforeScreen) {
            circleTimer.resumeTimer();
        }
    }
}
