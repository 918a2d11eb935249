/*
 * Shows one chapter's lessons as a scrolling path of markers and opens a card popup for the marker
 * the user reaches. onCreate logs in with the stored credentials, then fetches the access level,
 * then fetches the chapter order and progress. From these it fills the static item and progress
 * lists and builds the PathBezier views, whose markers become chapters and chapterPositions.
 * createPath, the PathProvider callback, keeps the scroll view following the moving point and
 * calls setOffset when an unfinished marker is reached; a scroll-end listener runs the same lookup
 * after manual scrolling. Static fields carry this state between the activity, PathBezier, the
 * popups and VideoTest, and onDestroy empties them.
 */
package com.dornenor.learning.AnimationTesttttt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dornenor.learning.MainActivity;
import com.dornenor.learning.MyAccount;
import com.dornenor.learning.PopupHelper;
import com.dornenor.learning.R;
import com.dornenor.learning.VideoTest;
import com.dornenor.learning.model.AnimationItem;
import com.dornenor.learning.model.StepPoint;
import com.dornenor.learning.network.ApiUrls;
import com.dornenor.learning.network.SamsApi;
import com.dhruv.timerbutton.TimerButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationTestNew extends AppCompatActivity implements PathProvider {
    /**
     * Visible path view, created in onCreate only after the chapter order response is parsed, so
     * it is null before then; every popup anchors on its rowLayout.
     */
    public static PathBezier pathView;
    /**
     * Container the visible path is added to; onCreate measures it to size that path.
     */
    public static RelativeLayout sceneContainer;
    /**
     * Scroll container for the path. createPath scrolls it to follow the moving point, and the
     * scroll-end listener snaps it to a marker.
     */
    public static TouchDetectableScrollView scrollView;
    /**
     * Measured height of sceneContainer, handed to the visible PathBezier constructor.
     */
    public static int sceneHeight;
    /**
     * Context for the static showJourneyDialog and its click handlers; set to the running instance
     * in onCreate, so it must be set before that method runs.
     */
    public static Activity activity;
    Intent intent;
    /**
     * Subject from the launch intent, forwarded unchanged to VideoTest as the "subject" extra.
     */
    public static String subjectName;
    /**
     * Y of each marker in the same order as chapters, filled in onCreate; it is the source for
     * both nearest-marker searches.
     */
    public static ArrayList<Integer> chapterPositions;
    /**
     * PathBezier markers in reversed order. createPath reads progressValues at the same index i as
     * a marker here.
     */
    public static List<StepPoint> chapters;
    /**
     * Scratch copy of chapterPositions as an int array, rebuilt before each nearest-marker search.
     */
    public static int[] positions;
    /**
     * Y of the marker closest to the last searched position; the lookups match it against marker Y
     * values by exact equality.
     */
    int nearestPoint;
    TextView scrollYText;
    /**
     * Z of the marker whose popup was most recently built.
     */
    public static int currentPosition;
    public static String chapterNumber;
    /**
     * Marker and item of the latest loop step in createPath or the scroll-end lookup; setOffset
     * hands them to the popup.
     */
    public static StepPoint currentChapter;
    public static AnimationItem currentVideo;
    ImageView gifImage;
    LinearLayout pathLayout;
    /**
     * Progress string per entry of the order response, null until the response is parsed. Under
     * access level "1", non-free video slots are forced to "true" before this is filled.
     */
    public static String[] progressValues;
    /**
     * Last scroll position used for a lookup: rocketY in createPath, or getScrollY() after a
     * scroll ends.
     */
    int scrollOffset;
    LinearLayout hideLayout;
    /**
     * access_lvl from the access response. "3" and "4" show a dialog instead of loading the
     * chapter; "1" turns on the free/locked checks in the popups and in createPath.
     */
    public static String accessLevel;
    /**
     * Gets one "test" string per test entry parsed; it is only appended to, so onDestroy empties
     * it.
     */
    public static ArrayList<String> testIds = new ArrayList<>();
    /**
     * Copy of the marker Y values, filled next to chapterPositions.
     */
    public static ArrayList<Integer> chapterPositionList = new ArrayList<>();
    /**
     * Every path entry, videos and tests, in response order, after a placeholder at index 0 so
     * that index k lines up with progressFlags and progressStrings.
     */
    public static ArrayList<AnimationItem> items = new ArrayList<>();
    /**
     * Video entries only, in response order; createPath pairs videoItems.get(i) with
     * chapters.get(i).
     */
    public static ArrayList<AnimationItem> videoItems = new ArrayList<>();
    /**
     * Video entries only. It is appended to and reversed in onCreate but never reassigned, so only
     * onDestroy resets it between visits.
     */
    public static ArrayList<AnimationItem> allItems = new ArrayList<>();
    /**
     * Point strings from the launch intent, reversed in onCreate and passed to both PathBezier
     * views; kept from an earlier launch if the intent has none.
     */
    public static List<String> pointsList = new ArrayList<>();
    /**
     * Progress strings with an extra leading "false", so index k matches items.get(k).
     */
    public static List<String> progressStrings = new ArrayList<>();
    public static List<String> progressCopy = new ArrayList<>();
    /**
     * Progress as received, before the access-level-1 forcing, with a leading "false" so index k
     * matches items.get(k); createPath reads it to decide whether every free item is done.
     */
    public static List<String> progressFlags = new ArrayList<>();

    /**
     * Shows body in a cancelable dialog built from the premium-feature layout. The window
     * background is made transparent so only the inflated layout's own shape shows, and
     * CustomDialogrigt sets the window's enter and exit animation.
     */
    public static void showPremiumFeatureDialog(Activity mActivity, String body) {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.diloge_premium_feature_layout, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.text);
        textView.setText(body);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(dialogView);
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogrigt;
        dialog.show();
    }

    /**
     * Builds and shows the card for marker pos after a 100 ms delay, or does nothing while
     * PathBezier.stopped is set. stepPoint and item supply the title and the VideoTest extras. The
     * lock/resume choice reads itemAtPos and stepAtPos, taken from the far end of allItems and
     * chapters. Needs activity, accessLevel and pathView to be set before it runs.
     */
    public static void showJourneyDialog(final StepPoint stepPoint, final AnimationItem item, int pos) {
        // Items and markers are stored in reverse order here
        final AnimationItem itemAtPos = allItems.get(allItems.size() - 1 - pos);
        // Example: with five markers and pos 1, both lookups read index 3. They run before the
        // delay, so a pos outside the lists throws here at call time rather than in the Runnable.
        final StepPoint stepAtPos = chapters.get(chapters.size() - 1 - pos);

        if (!PathBezier.stopped) {
            // Handler() binds to the calling thread's Looper, so the call must come from a Looper
            // thread; the card is only built when this runs 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Records which marker the popup belongs to before any view is built.
                    currentPosition = stepPoint.getZ();
                    // The three branches below differ only in whether the shared
                    // PopupHelper.popupWindow exists and is showing. Each builds a fresh card from
                    // custom_dialog_journey and shows it anchored on pathView.rowLayout.
                    PopupWindow popupWindow = PopupHelper.popupWindow;
                    if (popupWindow != null) {
                        if (popupWindow.isShowing()) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_journey, null);
                            final PopupHelper journeyPopup = new PopupHelper(view);
                            journeyPopup.dismiss();
                            TextView textView = (TextView) view.findViewById(R.id.text);
                            // The font is loaded from assets again each time a card is built.
                            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Productsansbold.ttf");
                            textView.setTypeface(font);

                            TextView textChapter = (TextView) view.findViewById(R.id.textchapter);
                            textChapter.setText("Chapter " + item.getChapterNo());
                            textChapter.setTypeface(font);

                            textView.setText(item.getName());
                            final CardView rescard, cardlayout;
                            final LinearLayout lock;

                            rescard = (CardView) view.findViewById(R.id.rescard);
                            cardlayout = (CardView) view.findViewById(R.id.card);
                            lock = (LinearLayout) view.findViewById(R.id.lock);
                            textView.setText(item.getName());
                            TimerButton button = (TimerButton) view.findViewById(R.id.timer_button);
                            // The button counts 3000 ms with "Continue" as its starting label, but
                            // every outcome of the visibility check below sets it to GONE.
                            button.setDuration(3000);

                            button.setBeforeAnimationText("Continue");
                            button.startAnimation();

                            rescard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each value is sent as a String built with "" + value, so a
                                    // null from a getter arrives as the text "null"; the popup is
                                    // dismissed after the launch.
                                    Intent i = new Intent(activity, VideoTest.class);
                                    i.putExtra("subject", subjectName);
                                    i.putExtra("chapter", "" + item.getChapterNo());
                                    i.putExtra("order", "" + item.getOrdNo());
                                    i.putExtra("vid_id", "" + item.getVideoId());
                                    i.putExtra("ord_id", "" + item.getOrdId());
                                    i.putExtra("chaptername", "" + item.getName());
                                    i.putExtra("y", "" + stepPoint.getY());
                                    i.putExtra("x", "" + stepPoint.getX());
                                    i.putExtra("z", "" + stepPoint.getZ());
                                    i.putExtra("check", "" + stepPoint.getCheck());
                                    i.putExtra("status", "" + stepPoint.getStatus());
                                    activity.startActivity(i);
                                    journeyPopup.dismiss();

                                }
                            });

                            // The lock wins when the item is not free under access level "1".
                            // Otherwise any status other than "false" shows only the resume card
                            // and "false" shows only the lock. Example: a free item with status
                            // "true" leaves only rescard visible.
                            if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                                lock.setVisibility(View.VISIBLE);
                                button.setVisibility(View.GONE);
                                rescard.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                            } else {
                                if (!stepAtPos.getStatus().equals("false")) {
                                    lock.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                    cardlayout.setVisibility(View.GONE);
                                    rescard.setVisibility(View.VISIBLE);
                                } else {
                                    lock.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.GONE);
                                    rescard.setVisibility(View.GONE);
                                    cardlayout.setVisibility(View.GONE);
                                }
                            }

                            // In this branch the button's click does nothing; in the other two
                            // branches it opens VideoTest.
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            // Shown on the path's row layout even though the shared popup is still
                            // showing.
                            journeyPopup.show(pathView.rowLayout);
                        } else {
                            // Shared popup exists but is hidden: same card and rules, and the
                            // button launches VideoTest as well.
                            View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_journey, null);
                            final PopupHelper journeyPopup = new PopupHelper(view);
                            final TextView textView = (TextView) view.findViewById(R.id.text);
                            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Productsansbold.ttf");
                            textView.setTypeface(font);

                            textView.setText(item.getName());

                            TextView textChapter = (TextView) view.findViewById(R.id.textchapter);
                            textChapter.setText("Chapter " + item.getChapterNo());
                            textChapter.setTypeface(font);

                            final LinearLayout lock;
                            // Declared as FrameLayout; the CardView casts still compile because
                            // CardView extends FrameLayout.
                            final FrameLayout rescard, cardlayout;
                            lock = (LinearLayout) view.findViewById(R.id.lock);
                            rescard = (CardView) view.findViewById(R.id.rescard);
                            cardlayout = (CardView) view.findViewById(R.id.card);
                            textView.setText(item.getName());
                            TimerButton button = (TimerButton) view.findViewById(R.id.timer_button);
                            button.setDuration(3000);

                            button.setBeforeAnimationText("Continue");
                            button.startAnimation();

                            rescard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(activity, VideoTest.class);
                                    i.putExtra("subject", subjectName);
                                    i.putExtra("chapter", "" + item.getChapterNo());
                                    i.putExtra("order", "" + item.getOrdNo());
                                    i.putExtra("chaptername", "" + item.getName());
                                    i.putExtra("y", "" + stepPoint.getY());
                                    i.putExtra("x", "" + stepPoint.getX());
                                    i.putExtra("z", "" + stepPoint.getZ());
                                    i.putExtra("check", "" + stepPoint.getCheck());
                                    i.putExtra("status", "" + stepPoint.getStatus());
                                    i.putExtra("vid_id", "" + item.getVideoId());
                                    i.putExtra("ord_id", "" + item.getOrdId());
                                    activity.startActivity(i);
                                    journeyPopup.dismiss();
                                }
                            });

                            // Same lock/resume rule as the first branch.
                            if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                                lock.setVisibility(View.VISIBLE);
                                button.setVisibility(View.GONE);
                                rescard.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                            } else {
                                if (!stepAtPos.getStatus().equals("false")) {
                                    lock.setVisibility(View.GONE);
                                    button.setVisibility(View.GONE);
                                    cardlayout.setVisibility(View.GONE);
                                    rescard.setVisibility(View.VISIBLE);
                                } else {
                                    lock.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.GONE);
                                    rescard.setVisibility(View.GONE);
                                    cardlayout.setVisibility(View.GONE);
                                }
                            }
                            // Same launch as the rescard click; only reachable if something makes
                            // the button visible again, since every branch above hides it.
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent(activity, VideoTest.class);
                                    i.putExtra("subject", subjectName);
                                    i.putExtra("chapter", "" + item.getChapterNo());
                                    i.putExtra("order", "" + item.getOrdNo());
                                    i.putExtra("chaptername", "" + item.getName());
                                    i.putExtra("y", "" + stepPoint.getY());
                                    i.putExtra("x", "" + stepPoint.getX());
                                    i.putExtra("z", "" + stepPoint.getZ());
                                    i.putExtra("check", "" + stepPoint.getCheck());
                                    i.putExtra("status", "" + stepPoint.getStatus());
                                    i.putExtra("vid_id", "" + item.getVideoId());
                                    i.putExtra("ord_id", "" + item.getOrdId());
                                    activity.startActivity(i);
                                    journeyPopup.dismiss();

                                }
                            });

                            journeyPopup.show(pathView.rowLayout);
                        }
                    } else {
                        // No shared popup yet: builds the card without setting the chapter label,
                        // and both the button and rescard open VideoTest.
                        View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_journey, null);
                        final PopupHelper journeyPopup = new PopupHelper(view);
                        final TextView textView = (TextView) view.findViewById(R.id.text);
                        final LinearLayout lock;
                        final FrameLayout rescard, cardlayout;
                        lock = (LinearLayout) view.findViewById(R.id.lock);

                        rescard = (CardView) view.findViewById(R.id.rescard);
                        cardlayout = (CardView) view.findViewById(R.id.card);
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Productsansbold.ttf");
                        textView.setTypeface(font);
                        textView.setText(item.getName());
                        TimerButton button = (TimerButton) view.findViewById(R.id.timer_button);
                        button.setDuration(3000);
                        button.setBeforeAnimationText("Continue");
                        button.startAnimation();

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(activity, VideoTest.class);
                                i.putExtra("subject", subjectName);
                                i.putExtra("chapter", "" + item.getChapterNo());
                                i.putExtra("order", "" + item.getOrdNo());
                                i.putExtra("chaptername", "" + item.getName());
                                i.putExtra("y", "" + stepPoint.getY());
                                i.putExtra("x", "" + stepPoint.getX());
                                i.putExtra("z", "" + stepPoint.getZ());
                                i.putExtra("check", "" + stepPoint.getCheck());
                                i.putExtra("status", "" + stepPoint.getStatus());
                                i.putExtra("vid_id", "" + item.getVideoId());
                                i.putExtra("ord_id", "" + item.getOrdId());
                                activity.startActivity(i);
                                journeyPopup.dismiss();
                            }
                        });

                        rescard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(activity, VideoTest.class);
                                i.putExtra("subject", subjectName);
                                i.putExtra("chapter", "" + item.getChapterNo());
                                i.putExtra("order", "" + item.getOrdNo());
                                i.putExtra("chaptername", "" + item.getName());
                                i.putExtra("y", "" + stepPoint.getY());
                                i.putExtra("x", "" + stepPoint.getX());
                                i.putExtra("z", "" + stepPoint.getZ());
                                i.putExtra("check", "" + stepPoint.getCheck());
                                i.putExtra("status", "" + stepPoint.getStatus());
                                i.putExtra("vid_id", "" + item.getVideoId());
                                i.putExtra("ord_id", "" + item.getOrdId());
                                activity.startActivity(i);
                                journeyPopup.dismiss();

                            }
                        });

                        // Same lock/resume rule, applied after the click handlers are attached.
                        if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                            lock.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            rescard.setVisibility(View.GONE);
                            cardlayout.setVisibility(View.GONE);
                        } else {
                            if (!stepAtPos.getStatus().equals("false")) {
                                lock.setVisibility(View.GONE);
                                button.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                                rescard.setVisibility(View.VISIBLE);
                            } else {
                                lock.setVisibility(View.VISIBLE);
                                button.setVisibility(View.GONE);
                                rescard.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                            }
                        }
                        journeyPopup.show(pathView.rowLayout);
                    }
                }
            }, 100);
        }
    }

    /**
     * Clears redrawRequested, then opens the card for markerPosition using the marker and item the
     * createPath loop left in currentChapter and currentVideo.
     */
    @Override
    public void setOffset(int markerPosition) {
        PathBezier.redrawRequested = false;
        showJourneyDialog(currentChapter, currentVideo, markerPosition);
    }

    /**
     * Receives the moving point's y (rocketY) and a z value. It keeps the scroll view on the
     * point, decides when redraw requests stop, and opens a card when the point reaches an
     * unfinished marker. It always returns pathView.routePath and never builds a new Path.
     */
    @Override
    public Path createPath(int offset, final int rocketY, final int z) {
        // While PathBezier asks for a redraw, invalidating the view makes it draw again on the
        // next frame.
        if (PathBezier.redrawRequested) {
            pathView.invalidate();
        }

        // Posted so the scroll runs after the current drawing pass. The target is pathOffset + 600
        // - rocketY; for example pathOffset 1000 and rocketY 300 scroll to 1300, and a larger
        // rocketY gives a smaller target.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, PathBezier.pathOffset + 600 - rocketY);
            }
        });
        scrollOffset = rocketY;
        // Redraw requests stop when rocketY equals z + 468 (600 - 132) exactly; for example z 1000
        // stops them at rocketY 1468. Only an exact match clears the flag here.
        if (rocketY == z + 600 - 132) {
            PathBezier.redrawRequested = false;
        }

        // Indexes progressValues and progressFlags by marker index, so both must hold at least
        // chapters.size() entries or this throws.
        for (int i = 0; i < chapters.size(); i++) {
            String statusChapter = progressValues[i];
            String access = progressFlags.get(i);
            float y = PathBezier.pathLength;
            // When the last progress entry is "true", redraw requests stop. Under access level "1"
            // they stop only if, in addition, every free item from index 1 on has progressFlags
            // "true".
            if (progressValues[progressValues.length - 1].equals("true")) {
                if (accessLevel.equals("1")) {
                    // Stop redrawing only when every free item is completed
                    boolean allFreeCompleted = true;
                    // Starts at 1 to skip the placeholder item, since items and progressFlags
                    // share indexes. Example: flags [false, true, false] with items 1 and 2 both
                    // free leave allFreeCompleted false; once it is false it stays false.
                    for (int tt = 1; tt < items.size(); tt++) {
                        if (items.get(tt).isFree()) {
                            if (allFreeCompleted && progressFlags.get(tt).equals("true")) {
                                allFreeCompleted = true;
                            } else {
                                allFreeCompleted = false;
                            }
                        }
                    }
                    if (allFreeCompleted)
                        PathBezier.redrawRequested = false;
                } else
                    PathBezier.redrawRequested = false;
            }

            // Marker and video for this index; setOffset below reads them.
            if (chapters.size() != 0)
                currentChapter = chapters.get(i);
            if (videoItems.size() != 0)
                currentVideo = videoItems.get(i);
            // Linear search for the marker Y closest to rocketY. A tie keeps the earlier index,
            // because only a strictly smaller distance replaces it. Example: positions 100, 400,
            // 900 and rocketY 500 give distances 400, 100, 400, so nearestPoint is 400.
            if (chapterPositions != null) {
                positions = new int[chapterPositions.size()];
                for (int ii = 0; ii < positions.length; ii++) {
                    positions[ii] = (chapterPositions.get(ii));
                }

                if (positions.length != 0) {
                    int nearestIndex = 0;
                    int distance = Math.abs(positions[nearestIndex] - rocketY);
                    for (int r = 1; r < positions.length; r++) {
                        int cdistance = Math.abs(positions[r] - rocketY);
                        if (cdistance < distance) {
                            nearestIndex = r;
                            distance = cdistance;
                        }
                    }
                    nearestPoint = positions[nearestIndex];
                }

            }
            // A card opens only for a marker whose status is "false", that is the nearest marker,
            // and that rocketY has passed by more than its Y minus 80. Example: a marker at Y 1200
            // qualifies once rocketY exceeds 1120. The empty block means no action.
            if (!statusChapter.equals("false") || (nearestPoint != currentChapter.getY())
                    || !(rocketY > currentChapter.getY() - 80)) {
            } else {
                if (i == progressValues.length - 1 && progressValues[i].equals("true")) {

                } else {
                    setOffset(i);
                }
            }
        }
        return pathView.routePath;
    }

    /**
     * Instance counterpart of showJourneyDialog used after manual scrolling. pos indexes chapters
     * and allItems directly rather than from the end, and this activity is the context. In the
     * branch where the shared popup is showing, the lock/resume rule is applied again when the
     * button's countdown ends.
     */
    public void showJourneyDialogForActivity(final StepPoint stepPoint, final AnimationItem item, int pos) {
        // Read before the delay, so an out-of-range pos throws at call time.
        final StepPoint stepAtPos = chapters.get(pos);
        final AnimationItem itemAtPos = allItems.get(pos);
        if (!PathBezier.stopped) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Records the marker before the card is built, as in showJourneyDialog.
                currentPosition = stepPoint.getZ();
                PopupWindow popupWindow = PopupHelper.popupWindow;
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        View view = LayoutInflater.from(AnimationTestNew.this).inflate(R.layout.custom_dialog_journey, null);
                        final PopupHelper journeyPopup = new PopupHelper(view);
                        journeyPopup.dismiss();
                        final TextView textView = (TextView) view.findViewById(R.id.text);
                        Typeface font = Typeface.createFromAsset(AnimationTestNew.this.getAssets(), "fonts/Productsansbold.ttf");
                        textView.setTypeface(font);

                        TextView textChapter = (TextView) view.findViewById(R.id.textchapter);
                        textChapter.setText("Chapter " + item.getChapterNo());
                        textChapter.setTypeface(font);

                        textView.setText(item.getName());
                        final CardView rescard, cardlayout;
                        final LinearLayout lock;

                        rescard = (CardView) view.findViewById(R.id.rescard);
                        cardlayout = (CardView) view.findViewById(R.id.card);
                        lock = (LinearLayout) view.findViewById(R.id.lock);
                        textView.setText(item.getName());
                        // Final so the animation listener below can hide it.
                        final TimerButton button = (TimerButton) view.findViewById(R.id.timer_button);
                        button.setDuration(3000);
                        button.setBeforeAnimationText("Continue");
                        button.startAnimation();
                        // After the 3000 ms countdown, applies the same visibility rule as the
                        // check that follows, so the card ends in the same state either way.
                        button.setButtonAnimationListener(new com.dhruv.timerbutton.ButtonAnimationListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                                    lock.setVisibility(View.VISIBLE);
                                    button.setVisibility(View.GONE);
                                    rescard.setVisibility(View.GONE);
                                    cardlayout.setVisibility(View.GONE);
                                } else {
                                    if (!stepAtPos.getStatus().equals("false")) {
                                        lock.setVisibility(View.GONE);
                                        button.setVisibility(View.GONE);
                                        cardlayout.setVisibility(View.GONE);
                                        rescard.setVisibility(View.VISIBLE);
                                    } else {
                                        lock.setVisibility(View.VISIBLE);
                                        button.setVisibility(View.GONE);
                                        rescard.setVisibility(View.GONE);
                                        cardlayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationReset() {

                            }


                            @Override
                            public void onAnimationStart() {
                            }
                        });
                        rescard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(AnimationTestNew.this, VideoTest.class);
                                i.putExtra("subject", subjectName);
                                i.putExtra("chapter", "" + item.getChapterNo());
                                i.putExtra("order", "" + item.getOrdNo());
                                i.putExtra("vid_id", "" + item.getVideoId());
                                i.putExtra("ord_id", "" + item.getOrdId());
                                i.putExtra("chaptername", "" + item.getName());
                                i.putExtra("y", "" + stepPoint.getY());
                                i.putExtra("x", "" + stepPoint.getX());
                                i.putExtra("z", "" + stepPoint.getZ());
                                i.putExtra("check", "" + stepPoint.getCheck());
                                i.putExtra("status", "" + stepPoint.getStatus());
                                AnimationTestNew.this.startActivity(i);
                                journeyPopup.dismiss();

                            }
                        });

                        // Applied right away, without waiting for the countdown.
                        if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                            lock.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            rescard.setVisibility(View.GONE);
                            cardlayout.setVisibility(View.GONE);
                        } else {
                            if (!stepAtPos.getStatus().equals("false")) {
                                lock.setVisibility(View.GONE);
                                button.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                                rescard.setVisibility(View.VISIBLE);
                            } else {
                                lock.setVisibility(View.VISIBLE);
                                button.setVisibility(View.GONE);
                                rescard.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                            }
                        }

                        // Click does nothing in this branch.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        journeyPopup.show(pathView.rowLayout);
                    } else {
                        // Shared popup exists but is hidden: same card; here the button also opens
                        // VideoTest.
                        View view = LayoutInflater.from(AnimationTestNew.this).inflate(R.layout.custom_dialog_journey, null);
                        final PopupHelper journeyPopup = new PopupHelper(view);
                        final TextView textView = (TextView) view.findViewById(R.id.text);
                        Typeface font = Typeface.createFromAsset(AnimationTestNew.this.getAssets(), "fonts/Productsansbold.ttf");
                        textView.setTypeface(font);
                        textView.setText(item.getName());

                        TextView textChapter = (TextView) view.findViewById(R.id.textchapter);
                        textChapter.setText("Chapter " + item.getChapterNo());
                        textChapter.setTypeface(font);

                        final LinearLayout lock;
                        final FrameLayout rescard, cardlayout;
                        lock = (LinearLayout) view.findViewById(R.id.lock);
                        rescard = (CardView) view.findViewById(R.id.rescard);
                        cardlayout = (CardView) view.findViewById(R.id.card);
                        textView.setText(item.getName());
                        TimerButton button = (TimerButton) view.findViewById(R.id.timer_button);
                        button.setDuration(3000);
                        button.setBeforeAnimationText("Continue");
                        button.startAnimation();

                        rescard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(AnimationTestNew.this, VideoTest.class);
                                i.putExtra("subject", subjectName);
                                i.putExtra("chapter", "" + item.getChapterNo());
                                i.putExtra("order", "" + item.getOrdNo());
                                i.putExtra("chaptername", "" + item.getName());
                                i.putExtra("y", "" + stepPoint.getY());
                                i.putExtra("x", "" + stepPoint.getX());
                                i.putExtra("z", "" + stepPoint.getZ());
                                i.putExtra("check", "" + stepPoint.getCheck());
                                i.putExtra("status", "" + stepPoint.getStatus());
                                i.putExtra("vid_id", "" + item.getVideoId());
                                i.putExtra("ord_id", "" + item.getOrdId());
                                AnimationTestNew.this.startActivity(i);
                                journeyPopup.dismiss();
                            }
                        });

                        // Same lock/resume rule as every other branch.
                        if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                            lock.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            rescard.setVisibility(View.GONE);
                            cardlayout.setVisibility(View.GONE);
                        } else {
                            if (!stepAtPos.getStatus().equals("false")) {
                                lock.setVisibility(View.GONE);
                                button.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                                rescard.setVisibility(View.VISIBLE);
                            } else {
                                lock.setVisibility(View.VISIBLE);
                                button.setVisibility(View.GONE);
                                rescard.setVisibility(View.GONE);
                                cardlayout.setVisibility(View.GONE);
                            }
                        }
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(AnimationTestNew.this, VideoTest.class);
                                i.putExtra("subject", subjectName);
                                i.putExtra("chapter", "" + item.getChapterNo());
                                i.putExtra("order", "" + item.getOrdNo());
                                i.putExtra("chaptername", "" + item.getName());
                                i.putExtra("y", "" + stepPoint.getY());
                                i.putExtra("x", "" + stepPoint.getX());
                                i.putExtra("z", "" + stepPoint.getZ());
                                i.putExtra("check", "" + stepPoint.getCheck());
                                i.putExtra("status", "" + stepPoint.getStatus());
                                i.putExtra("vid_id", "" + item.getVideoId());
                                i.putExtra("ord_id", "" + item.getOrdId());
                                AnimationTestNew.this.startActivity(i);
                                journeyPopup.dismiss();

                            }
                        });

                        journeyPopup.show(pathView.rowLayout);
                    }
                } else {
                    // No shared popup yet: card without the chapter label, with both the button
                    // and rescard launching VideoTest.
                    View view = LayoutInflater.from(AnimationTestNew.this).inflate(R.layout.custom_dialog_journey, null);
                    final PopupHelper journeyPopup = new PopupHelper(view);
                    final TextView textView = (TextView) view.findViewById(R.id.text);
                    final LinearLayout lock;
                    final FrameLayout rescard, cardlayout;
                    lock = (LinearLayout) view.findViewById(R.id.lock);

                    rescard = (CardView) view.findViewById(R.id.rescard);
                    cardlayout = (CardView) view.findViewById(R.id.card);
                    Typeface font = Typeface.createFromAsset(AnimationTestNew.this.getAssets(), "fonts/Productsansbold.ttf");
                    textView.setTypeface(font);
                    textView.setText(item.getName());
                    final TimerButton button = (TimerButton) view.findViewById(R.id.timer_button);
                    button.setDuration(3000);
                    button.setBeforeAnimationText("Continue");
                    button.startAnimation();

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(AnimationTestNew.this, VideoTest.class);
                            i.putExtra("subject", subjectName);
                            i.putExtra("chapter", "" + item.getChapterNo());
                            i.putExtra("order", "" + item.getOrdNo());
                            i.putExtra("chaptername", "" + item.getName());
                            i.putExtra("y", "" + stepPoint.getY());
                            i.putExtra("x", "" + stepPoint.getX());
                            i.putExtra("z", "" + stepPoint.getZ());
                            i.putExtra("check", "" + stepPoint.getCheck());
                            i.putExtra("status", "" + stepPoint.getStatus());
                            i.putExtra("vid_id", "" + item.getVideoId());
                            i.putExtra("ord_id", "" + item.getOrdId());
                            AnimationTestNew.this.startActivity(i);
                            journeyPopup.dismiss();
                        }
                    });

                    rescard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(AnimationTestNew.this, VideoTest.class);
                            i.putExtra("subject", subjectName);
                            i.putExtra("chapter", "" + item.getChapterNo());
                            i.putExtra("order", "" + item.getOrdNo());
                            i.putExtra("chaptername", "" + item.getName());
                            i.putExtra("y", "" + stepPoint.getY());
                            i.putExtra("x", "" + stepPoint.getX());
                            i.putExtra("z", "" + stepPoint.getZ());
                            i.putExtra("check", "" + stepPoint.getCheck());
                            i.putExtra("status", "" + stepPoint.getStatus());
                            i.putExtra("vid_id", "" + item.getVideoId());
                            i.putExtra("ord_id", "" + item.getOrdId());
                            AnimationTestNew.this.startActivity(i);
                            journeyPopup.dismiss();
                        }
                    });
                    // Same lock/resume rule, applied after the click handlers are attached.
                    if (!itemAtPos.isFree() && accessLevel.equals("1")) {
                        lock.setVisibility(View.VISIBLE);
                        button.setVisibility(View.GONE);
                        rescard.setVisibility(View.GONE);
                        cardlayout.setVisibility(View.GONE);
                    } else {
                        if (!stepAtPos.getStatus().equals("false")) {
                            lock.setVisibility(View.GONE);
                            button.setVisibility(View.GONE);
                            cardlayout.setVisibility(View.GONE);
                            rescard.setVisibility(View.VISIBLE);
                        } else {
                            lock.setVisibility(View.VISIBLE);
                            button.setVisibility(View.GONE);
                            rescard.setVisibility(View.GONE);
                            cardlayout.setVisibility(View.GONE);
                        }
                    }

                    journeyPopup.show(pathView.rowLayout);
                }
            }
        }, 100);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    /**
     * Sets up the views, then chains three requests: login, access level, chapter order. A
     * successful order response keeps the activity open. A failed login, access or order request,
     * a null order body and a parse error in the order all finish it, and access levels "3" and
     * "4" leave it open behind a dialog.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_evaluator_test);
        sceneContainer = (RelativeLayout) findViewById(R.id.scene_container);
        scrollYText = (TextView) findViewById(R.id.textt);
        // Locked to portrait; the path layout and scroll offsets are computed for that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Tells VideoTest it was opened from this screen; any exception is swallowed.
            VideoTest.fromJourney = true;
        } catch (final Exception e) {
        }
        scrollView = (TouchDetectableScrollView) findViewById(R.id.scene_scroller);
        hideLayout = (LinearLayout) findViewById(R.id.hide);
        pathLayout = (LinearLayout) findViewById(R.id.pathlinear);
        RelativeLayout app_layout = (RelativeLayout) findViewById(R.id.app_layout);
        activity = this;
        gifImage = (ImageView) findViewById(R.id.gif1);
        // Animated loading gif from assets
        Ion.with(gifImage).animateGif(AnimateGifMode.ANIMATE).load("file:///android_asset/loadertestnew.gif");
        // On API 19 and up the window may extend beyond the screen decor (FLAG_LAYOUT_NO_LIMITS).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        intent = getIntent();
        if (intent != null) {
            subjectName = intent.getStringExtra("subject");
            chapterNumber = intent.getStringExtra("chapterno");
            // The list from the intent is reversed in place before it reaches PathBezier; without
            // the extra, the static list from the previous launch stays in use.
            if (intent.getStringArrayListExtra("pointslist") != null) {
                pointsList = intent.getStringArrayListExtra("pointslist");
                Collections.reverse(pointsList);
            }
        } else {
            subjectName = "";
            chapterNumber = "";
        }

        // chapters and chapterPositions get new lists on every launch; the other static lists
        // depend on onDestroy to be emptied.
        chapters = new ArrayList<>();
        chapterPositions = new ArrayList<>();
        // Credentials saved under "userinput"; either value is null if never stored, and it is
        // sent to login as is.
        SharedPreferences loginPrefs = getSharedPreferences("userinput", Context.MODE_PRIVATE);
        final String storedUsername = loginPrefs.getString("username", null);
        final String storedPassword = loginPrefs.getString("password", null);
        // Scalars is added before Gson, so String and primitive bodies use it and other types fall
        // to Gson, because Retrofit tries converters in the order added.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiUrls.apiV2Url);
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        final SamsApi samsApi = retrofit.create(SamsApi.class);
        SharedPreferences sharedPrefData = getSharedPreferences("data", MODE_PRIVATE);
        String subscriptiondata = sharedPrefData.getString("subscriptiondata", "");
        // Walks the cached subscription array and reads class and subject names from each "Free"
        // entry. A missing or malformed value throws JSONException, which is printed and skipped.
        try {
            JSONArray jArray = new JSONArray(subscriptiondata);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                if (jsonObject.has("sub_id")) {
                    if (jsonObject.getString("sub_id").equals("Free")) {
                        JSONArray subjectnameJArray = jsonObject.getJSONArray("classes");
                        for (int j = 0; j < subjectnameJArray.length(); j++) {
                            JSONObject curObj = subjectnameJArray.getJSONObject(j);
                            String className = curObj.getString("class_name");
                            JSONObject subjectObj = curObj.getJSONObject("subject_id");
                            String subn = subjectObj.getString("subject");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The login body's toString() is parsed as JSON and its token prefixed with "Bearer ". A
        // null body or a JSONException stops the chain without finishing the activity.
        samsApi.login(storedUsername, storedPassword).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        final String token = "Bearer " + jsonObject.getString("token");
                        SharedPreferences sharedPref = getSharedPreferences("data", MODE_PRIVATE);
                        String allsubject = sharedPref.getString("allsubject", null);
                        String allch = sharedPref.getString("allch", null);

                        // Access request for the current class with the saved subject and chapter
                        // strings, which are null if never stored.
                        samsApi.getVideoAccess(token, MyAccount.currentClass, allsubject, allch).enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> accessResponse) {
                                if (accessResponse.body() != null) {
                                    Gson gson = new Gson();
                                    String accessResultJson = gson.toJson(accessResponse.body());
                                    JSONObject object = null;
                                    try {
                                        object = new JSONObject(accessResultJson);
                                        // A response without access_lvl leaves accessLevel
                                        // unchanged and loads nothing.
                                        if (object.has("access_lvl")) {
                                            accessLevel = object.getString("access_lvl");
                                            if (accessLevel.equals("3")) {
                                                showPremiumFeatureDialog(AnimationTestNew.this, "Complete the Previous Chapters First to Unlock this New Journey");
                                            } else if (accessLevel.equals("4")) {
                                                MyAccount.showPremiumDialog(AnimationTestNew.this);
                                            } else {
                                                // Only levels other than "3" and "4" load the
                                                // chapter order.
                                                samsApi.getOrderByChapter(allsubject, chapterNumber, token).enqueue(new Callback<JsonObject>() {
                                                    @Override
                                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                                        // Progress state is reset on each response so
                                                        // entries from an earlier response do not remain;
                                                        // progressCopy is not reset here.
                                                        progressValues = null;
                                                        progressStrings = new ArrayList<>();
                                                        progressFlags = new ArrayList<>();
                                                        if (response.body() != null) {
                                                            items = new ArrayList<>();
                                                            videoItems = new ArrayList<>();
                                                            // Placeholder at index 0 of items, matching the
                                                            // leading "false" added to progressFlags and
                                                            // progressStrings.
                                                            AnimationItem empty = new AnimationItem("some", "1", "video", "video", false, "1", "1", "0", "", "");
                                                            {
                                                                items.add(empty);

                                                                try {
                                                                    JSONObject orderJson = new JSONObject(response.body().toString());
                                                                    JSONArray progressFlagArray = new JSONArray(orderJson.getString("progress"));
                                                                    // Leading "false" keeps progressFlags indexes in
                                                                    // step with items.
                                                                    progressFlags.add("false");
                                                                    for (int x = 0; x < progressFlagArray.length(); x++) {
                                                                        progressFlags.add(progressFlagArray.getString(x));
                                                                    }

                                                                    // Parsed a second time so the forcing below changes
                                                                    // only this copy and progressFlags stays as
                                                                    // received.
                                                                    JSONArray jsonArray = new JSONArray(orderJson.getString("progress"));

                                                                    // t indexes progress and ordIndex indexes ord.
                                                                    // Entries without a named video undo the t step, so
                                                                    // the next video reuses that slot. Example: ord
                                                                    // [free video, test only, paid video] with progress
                                                                    // [false, false]: slot 0 stays false, the test entry
                                                                    // is skipped, and slot 1 becomes true.
                                                                    if (accessLevel.equals("1")) {
                                                                        // Paid videos get their progress set to true; entries without a video do not advance the progress index
                                                                        JSONArray ordArray = new JSONArray(orderJson.getString("ord"));
                                                                        int ordIndex = 0;
                                                                        for (int t = 0; t < jsonArray.length() && ordIndex < ordArray.length(); t++, ordIndex++) {
                                                                            JSONObject ordObj = ordArray.getJSONObject(ordIndex);
                                                                            if (!ordObj.has("video")) {
                                                                                t--;
                                                                                continue;
                                                                            }
                                                                            JSONObject videoObj = ordObj.getJSONObject("video");
                                                                            if (videoObj.has("name")) {
                                                                                boolean isFree = ordObj.getBoolean("is_free");
                                                                                if (!isFree) {
                                                                                    // Stores a boolean; getString below reads it back as
                                                                                    // "true".
                                                                                    jsonArray.put(t, true);
                                                                                }
                                                                            } else {
                                                                                t--;
                                                                            }
                                                                        }
                                                                    }
                                                                    // progressValues and progressStrings get one entry
                                                                    // per progress slot; progressCopy is only appended
                                                                    // to.
                                                                    progressValues = new String[jsonArray.length()];
                                                                    progressStrings.add("false");
                                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                                        progressValues[i] = jsonArray.getString(i);
                                                                        progressStrings.add(jsonArray.getString(i));
                                                                        progressCopy.add(jsonArray.getString(i));

                                                                    }

                                                                    // One pass over ord. A named video becomes an item
                                                                    // in items, videoItems and allItems; an entry with a
                                                                    // test_id becomes a "test" item in items only. An
                                                                    // entry with both adds both, video first.
                                                                    for (int p = 0; p < orderJson.getJSONArray("ord").length(); p++) {
                                                                        JSONObject ordObj = orderJson.getJSONArray("ord").getJSONObject(p);
                                                                        if (ordObj.has("video")) {
                                                                            JSONObject video = ordObj.getJSONObject("video");
                                                                            String ordId = ordObj.getString("ord_id");
                                                                            String ord_no = ordObj.getString("ord_no");
                                                                            if (video.has("name")) {
                                                                                AnimationItem item = new AnimationItem(video.getString("name"), chapterNumber, "video", ord_no, ordObj.getBoolean("is_free"), video.getString("id"), ordId, accessLevel, video.getString("thumbnail"), video.getString("duration"));
                                                                                items.add(item);
                                                                                videoItems.add(item);
                                                                                allItems.add(item);
                                                                            }
                                                                        }
                                                                        if (ordObj.has("test")) {
                                                                            JSONObject test = ordObj.getJSONObject("test");
                                                                            if (test.has("test_id")) {
                                                                                // The test id fills both the chapter argument and
                                                                                // the id argument; there is no thumbnail or
                                                                                // duration.
                                                                                AnimationItem item = new AnimationItem(test.getString("test_name"), test.getString("test_id"), "test", ordObj.getString("ord_no"), ordObj.getBoolean("is_free"), test.getString("test_id"), "", accessLevel, "", "");
                                                                                items.add(item);
                                                                                testIds.add("test");
                                                                            }
                                                                        }

                                                                        // Hides the loading layer as soon as the first entry
                                                                        // is processed.
                                                                        hideLayout.setVisibility(View.GONE);
                                                                        // The path views are built only on the last entry,
                                                                        // after items is complete. With an empty ord array
                                                                        // nothing is built, yet the code still returns and
                                                                        // the activity stays open.
                                                                        if (p + 1 == orderJson.getJSONArray("ord").length()) {
                                                                            // A second PathBezier without a height is added to
                                                                            // pathLayout, which is then hidden; it receives the
                                                                            // redraw request at the end of this block.
                                                                            PathBezier hiddenPath =
                                                                                    new PathBezier(AnimationTestNew.this,
                                                                                            items, (ArrayList<String>) pointsList);
                                                                            pathLayout.addView(hiddenPath);
                                                                            pathLayout.setVisibility(View.GONE);
                                                                            // measure(0, 0) passes UNSPECIFIED specs, so the
                                                                            // measured width and height are what the container's
                                                                            // content asks for.
                                                                            sceneContainer.measure(0, 0);
                                                                            int sceneWidth = sceneContainer.getMeasuredWidth();
                                                                            sceneHeight = sceneContainer.getMeasuredHeight();

                                                                            // The visible path gets the measured height and is
                                                                            // flipped top to bottom by a 180 degree X rotation.
                                                                            pathView = new PathBezier(AnimationTestNew.this, sceneHeight, items, (ArrayList<String>) pointsList);
                                                                            pathView.setRotationX(180);
                                                                            sceneContainer.addView(pathView);
                                                                            // Copies PathBezier.markers as they stand after the
                                                                            // two constructors, reversed, then records each
                                                                            // marker's Y in that order.
                                                                            chapters.addAll(PathBezier.markers);
                                                                            Collections.reverse(chapters);

                                                                            for (int x = 0; x < chapters.size(); x++) {
                                                                                StepPoint mark = chapters.get(x);
                                                                                chapterPositions.add(mark.getY());
                                                                                chapterPositionList.add(mark.getY());
                                                                            }
                                                                            // Reversed so that, for a list holding only this
                                                                            // chapter's videos, index size-1-pos is the pos-th
                                                                            // video as parsed; the static showJourneyDialog
                                                                            // reads it that way.
                                                                            Collections.reverse(allItems);
                                                                            hiddenPath.requestRedraw();
                                                                        }

                                                                    }
                                                                    // The journey is built; keep the screen open
                                                                    return;
                                                                } catch (JSONException e) {
                                                                    // A parse error skips the return, so the activity
                                                                    // finishes below.
                                                                    e.printStackTrace();
                                                                }

                                                            }

                                                        } else {
                                                            // A null order body shows the premium dialog and
                                                            // then finishes.
                                                            MyAccount.showPremiumDialog(AnimationTestNew.this);
                                                        }

                                                        // Reached only when the journey was not built.
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                                        // A failed order request is treated like a null
                                                        // body: dialog, then finish.
                                                        MyAccount.showPremiumDialog(AnimationTestNew.this);
                                                        finish();
                                                    }
                                                });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // Error reporting is best effort; any exception from it is ignored
                                // before the toast.
                                try {
                                    MainActivity.logError(samsApi, token, t.toString());
                                } catch (Exception e) {
                                }
                                Toast.makeText(AnimationTestNew.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(AnimationTestNew.this, "No Internet Available!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });


            // Posted to run after layout, starting the view at the bottom of the scroll range.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });



            // Scrolling up only logs; scrolling down shows the current scroll Y in scrollYText.
            scrollView.setMyScrollChangeListener(new TouchDetectableScrollView.ScrollChangeListener() {
                @Override
                public void onScrollUp() {
                    Log.d("scroll", "down");
                }

                @Override
                public void onScrollDown() {

                    int scrollY = scrollView.getScrollY();
                    scrollYText.setText("" + scrollY);
                }
            });

        // After scrolling stops, snaps to the nearest marker and may open its card.
        scrollView.setOnEndScrollListener(new TouchDetectableScrollView.ScrollEndListener() {
            @Override
            public void onScrollEnd() {
                // A 0 ms delay still queues the work, so it runs after the current callback
                // returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollOffset = scrollView.getScrollY();
                        // Reverses chapterPositionList in place on every scroll end; the search
                        // below reads chapterPositions.
                        Collections.reverse(chapterPositionList);

                        // Same nearest-marker search as createPath, measured from the current
                        // scroll Y instead of the moving point.
                        if (chapterPositions != null) {
                            positions = new int[chapterPositions.size()];
                            for (int ii = 0; ii < positions.length; ii++) {
                                positions[ii] = (chapterPositions.get(ii));
                            }
                            if (positions.length != 0) {
                                int nearestIndex = 0;
                                int distance = Math.abs(positions[nearestIndex] - scrollOffset);
                                for (int r = 1; r < positions.length; r++) {
                                    int cdistance = Math.abs(positions[r] - scrollOffset);
                                    if (cdistance < distance) {
                                        nearestIndex = r;
                                        distance = cdistance;
                                    }
                                }
                                nearestPoint = positions[nearestIndex];

                            }

                        }

                        // Uses the first marker whose Y equals nearestPoint. The card opens only
                        // if the scroll position is past that Y minus 80, after a smooth scroll
                        // snaps to the marker. Example: marker Y 900 and scroll 850 snap to 900
                        // and open its card; scroll 800 does nothing.
                        for (int markerIndex = 0; markerIndex < chapters.size(); markerIndex++) {
                            if (chapters.size() != 0)
                                currentChapter = chapters.get(markerIndex);
                            // Reads allItems by the marker index, so allItems must be at least as
                            // long as chapters whenever videoItems is non-empty.
                            if (videoItems.size() != 0)
                                currentVideo = allItems.get(markerIndex);

                            if (nearestPoint == currentChapter.getY()) {

                                if (scrollOffset > currentChapter.getY() - 80) {
                                    scrollView.smoothScrollTo(0, nearestPoint);

                                    showJourneyDialogForActivity(currentChapter, currentVideo, markerIndex);
                                }
                                break;
                            }
                        }
                    }
                }, 0);
            }
        });

    }

    /**
     * Static lists here and in PathBezier and VideoTest outlive this activity. allItems, testIds
     * and chapterPositionList are only ever appended to, so without this a later visit would keep
     * the previous chapter's entries.
     */
    @Override
    public void onDestroy() {
        PathBezier.markers.clear();
        chapters.clear();
        chapterPositions.clear();
        items.clear();
        PathBezier.items.clear();
        testIds.clear();
        chapterPositionList.clear();
        videoItems.clear();
        progressValues = null;
        progressStrings.clear();
        allItems.clear();
        PathBezier.videoItems.clear();
        // VideoTest.itemList may not have been created yet, hence the null check.
        if (VideoTest.itemList != null) {
            VideoTest.itemList.clear();
        }
        positions = null;

        super.onDestroy();
    }
}
