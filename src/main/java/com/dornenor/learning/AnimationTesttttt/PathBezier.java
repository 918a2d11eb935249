/*
 * Draws a dashed, zigzag route of cubic Bézier segments that climbs two segments per video item.
 * Each video after the first gets a star marker and a text label beside it. A rocket bitmap moves
 * along part of the route. Construction calls buildWavyPath, which lays out a path only to total
 * the vertical offset, then buildRoute, which builds the drawn route and the markers from the
 * items and the progress lists in AnimationTestNew. Each onDraw draws the labels and route,
 * samples positions and tangents over the stretch leading to the first unfinished step, and calls
 * advanceRocket to move and turn the rocket. Most state is static and so shared by every instance:
 * the items, markers, offset and rocket index.
 */
package com.dornenor.learning.AnimationTesttttt;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenor.learning.AnimationTesttttt.helper.ContextHelper;
import com.dornenor.learning.R;
import com.dornenor.learning.model.AnimationItem;
import com.dornenor.learning.model.StepPoint;
import draw.curve.anim.points.PathPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PathBezier extends View {
    /**
     * Laid out by buildWavyPath only to total pathOffset; the route actually drawn is routePath.
     */
    Path mainPath;
    /**
     * Canvas of the current onDraw, stored so drawLabels can draw through it; it only holds a
     * usable canvas during a draw pass.
     */
    Canvas canvas;
    private Path copyPath;
    double currentY, curveX;
    /**
     * Start height of routePath, where onDraw places the end-hole bitmap.
     */
    public static double lastY;
    double stepHeight;
    double startY;
    double centerX, amplitude, ratio;
    /**
     * Length of the last path measured; after construction it is routePath's length.
     */
    public static float pathLength;
    private Bitmap iconBitmap;
    private Context context;
    Bitmap rocketBitmap;
    Bitmap starBitmap, greyStarBitmap;
    Bitmap endHoleBitmap;
    Bitmap saturnBitmap;
    Matrix matrix;
    PathMeasure measure;
    PathMeasure secondMeasure;
    private Paint dashPaint;
    Paint textPaint;
    private int iconRes;
    /**
     * Video-type entries of items, in reverse order once buildRoute finishes.
     */
    public static ArrayList<AnimationItem> videoItems = new ArrayList<>();
    /**
     * currentIndex indexes pathPositions and pathTangents for the rocket, pathOffset is the
     * vertical extent totalled by buildWavyPath, bitmapX/bitmapY is the rocket's centre, and the
     * star half sizes centre star bitmaps on markers.
     */
    public static int currentIndex, pathOffset, bitmapX, bitmapY, starHalfWidth, starHalfHeight;
    public static boolean stopped;
    public static ArrayList<AnimationItem> items = new ArrayList<>();
    /**
     * One StepPoint per video after the first, in route order, each with a position, the item id
     * and a "true"/"false" status string.
     */
    public static List<StepPoint> markers ;
    public static Context appContext;
    TextView labelView;
    LinearLayout container;
    /**
     * Two step heights, set only when the item at index 1 is a video; otherwise it keeps its
     * earlier value.
     */
    public static int extraOffset;
    private float tangentY, tangentX;
    public static boolean redrawRequested;
    LinearLayout rowLayout;
    /**
     * Route positions sampled in onDraw, parallel to pathTangents index for index.
     */
    public ArrayList<PathPoint> pathPositions;
    public ArrayList<PathPoint> pathTangents;

    /**
     * items must be assigned before buildWavyPath, which reads the static list; currentIndex is
     * reset so the rocket starts from the first sample.
     */
    public PathBezier(Context context, ArrayList<AnimationItem> items, ArrayList<String> earnedPointList) {
        super(context);
        new ContextHelper(getContext());
        PathBezier.items = items;
        buildWavyPath(1);
        appContext = context;
        currentIndex=0;
    }

    /**
     * Builds from whatever the static items list already holds, which is empty unless it was set
     * earlier, giving a route with no segments and no markers.
     */
    public PathBezier(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ContextHelper(getContext());
        buildWavyPath(1);
        appContext = context;
        currentIndex=0;
    }

    public PathBezier(Context context, int screenNumber, ArrayList<AnimationItem> items, ArrayList<String> earnedPointList) {
        super(context);
        new ContextHelper(getContext());
        PathBezier.items = items;
        buildWavyPath(screenNumber);
        appContext = context;
        currentIndex = 0;
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap; bounds must be set
     * before draw, and a drawable with no intrinsic size reports -1, which makes createBitmap
     * throw.
     */
    private Bitmap drawableToBitmap(int drawable) {
        Drawable loadedDrawable = getResources().getDrawable(drawable);
        Canvas bitmapCanvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(loadedDrawable.getIntrinsicWidth(), loadedDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(bitmap);
        loadedDrawable.setBounds(0, 0, loadedDrawable.getIntrinsicWidth(), loadedDrawable.getIntrinsicHeight());
        loadedDrawable.draw(bitmapCanvas);
        return bitmap;
    }

    /**
     * The value is treated as a MeasureSpec: a positive number below 2^30 has no mode bits, so it
     * reads as UNSPECIFIED with itself as size, e.g. pathOffset 3499 on a 2000 px screen gives
     * 3499 + 2000 − 390 = 5109; any other mode yields 0.
     */
    private int measureHeight(int heightMeasureSpec) {
        int yaxis = pathOffset + (getScreenHeight() - 390);
        int specMode = MeasureSpec.getMode(yaxis);
        int specSize = MeasureSpec.getSize(yaxis);

        int result = 0;
        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = specSize;
        }
        Handler handler = new Handler();
        return result;
    }

    /**
     * 1001 has no mode bits set, so the mode is UNSPECIFIED and the width is 1001 px on every
     * screen.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(1001);
        int specSizeWidth = MeasureSpec.getSize(1001);
        int result = 0;
        if (specModeWidth == MeasureSpec.UNSPECIFIED) {
            result = specSizeWidth;
        }
        return result;
    }

    /**
     * System display metrics are used rather than the view's own size, so every layout figure here
     * scales with the physical screen.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private void advanceRocket() {
        // Steps forward by a screen-scaled number of samples per frame, e.g. (int)(2000 × 0.0135)
        // = 27 on a 2000 px tall screen.
        currentIndex += (int) (getScreenHeight()*0.0135);
        try {
            if (pathPositions != null && pathPositions.size() > 0) {

                bitmapX= pathPositions.get(currentIndex).getX();
                bitmapY= pathPositions.get(currentIndex).getY();
                tangentX= pathTangents.get(currentIndex).getTangentX();
                tangentY=pathTangents.get(currentIndex).getTangentY();
                // appContext must implement PathProvider; the returned path replaces routePath, so
                // the next onDraw draws and samples that path. A context that does not implement
                // it throws ClassCastException after the position and tangent are already updated.
                routePath = ((PathProvider) appContext).createPath(bitmapX, bitmapY, pathOffset);

                if(currentIndex>pathPositions.size()-1){
                    bitmapX= pathPositions.get(pathPositions.size()-1).getX();
                    bitmapY= pathPositions.get(pathPositions.size()-1).getY();
                    currentIndex = 0;
                }

            }
        } catch (Exception drawError) {

        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /* wavy path */
    public void buildWavyPath(int screenNumber ) {
        // markers is reset here, not in buildRoute, so calling buildRoute again on its own appends
        // further markers. One step height is a quarter of the screen height after integer
        // division, e.g. 2000 → 500.
        markers = new ArrayList<>();
        dashPaint = new Paint();
        dashPaint.setColor(getResources().getColor(R.color.white));
        dashPaint.setStrokeWidth(4);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 1));
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setStrokeWidth(4);
        textPaint.setStyle(Paint.Style.FILL);
        rocketBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rocket);
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star);
        saturnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pathsaturnp2);
        int rocketHalfWidth = rocketBitmap.getWidth() / 2;
        int rocketHalfHeight = rocketBitmap.getHeight() / 2;
        starHalfWidth = starBitmap.getWidth() / 2;
        starHalfHeight = starBitmap.getHeight() / 2;
        int center = getScreenWidth() / 2;
        centerX = getScreenWidth() / 2;
        startY = getScreenHeight();
        stepHeight = getScreenHeight() / 4;
        ratio = 0.10f;
        amplitude = centerX * 0.7f;
        currentY = getScreenHeight();
        // currentY equals startY here, so the sine term is zero and curveX is simply centerX; the
        // same holds in buildRoute.
        curveX = centerX + amplitude * Math.sin((currentY - startY) / ratio);
        mainPath = new Path();


        mainPath.moveTo((float) curveX * 1.39f, (float) (1 + currentY * 0.01f));
        // From here the path climbs from y = 1 toward negative y, one step height per segment.
        currentY = 1;

        mainPath.cubicTo((float) curveX * 1.39f, (float) currentY * 0.971f, (float) curveX * 2.2f, (float) (currentY - stepHeight / 2), (float) curveX, (float) (currentY - stepHeight));


        // The first segment contributes stepHeight less 0.029, truncated: int(499.971) = 499 for a
        // 500 px step.
        pathOffset = (int) (currentY * 0.971 - (currentY - stepHeight));

        // Each video item adds two segments, first bowing left then right, each adding exactly
        // stepHeight to pathOffset; three videos with 500 px steps give 499 + 3000 = 3499.
        // Non-video items add nothing.
        for (int ii = 0; ii < items.size(); ii++) {

            if (items.get(ii).getType().equals("video")) {
                // When the second item is a video, extraOffset records the two step heights it
                // adds.
                if (ii == 1) {

                    currentY -= stepHeight;
                    mainPath.cubicTo((float) curveX, (float) currentY, (float) (getScreenWidth() - curveX * 2.2f), (float) (currentY - stepHeight / 2), (float) curveX, (float) (currentY - stepHeight));
                    pathOffset += (int) (currentY - (currentY - stepHeight));
                    extraOffset = (int) (currentY - (currentY - stepHeight));

                    currentY -= stepHeight;
                    mainPath.cubicTo((float) curveX, (float) currentY, (float) (curveX * 2.2f), (float) (currentY - stepHeight / 2), (float) curveX, (float) (currentY - stepHeight));

                    pathOffset += (int) (currentY - (currentY - stepHeight));
                    extraOffset += (int) (currentY - (currentY - stepHeight));
                } else {
                    currentY -= stepHeight;
                    mainPath.cubicTo((float) curveX, (float) currentY, (float) (getScreenWidth() - curveX * 2.2f), (float) (currentY - stepHeight / 2), (float) curveX, (float) (currentY - stepHeight));
                    pathOffset += (int) (currentY - (currentY - stepHeight));

                    currentY -= stepHeight;
                    mainPath.cubicTo((float) curveX, (float) currentY, (float) (curveX * 2.2f), (float) (currentY - stepHeight / 2), (float) curveX, (float) (currentY - stepHeight));

                    pathOffset += (int) (currentY - (currentY - stepHeight));
                }
            }

        }


        // This pathLength is overwritten when buildRoute measures routePath.
        measure = new PathMeasure(mainPath, false);
        pathLength = measure.getLength();
        buildRoute(pathOffset);
    }

    Path routePath;

    public void buildRoute(int pathOffset) {
        iconRes = R.drawable.rocket;
        int totalItems = items.size();
        dashPaint = new Paint();
        dashPaint.setColor(getResources().getColor(R.color.white));
        dashPaint.setStrokeWidth(4);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 1));
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setStrokeWidth(4);
        textPaint.setStyle(Paint.Style.FILL);
        rocketBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rocket);
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star);
        greyStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stargrey);
        int rocketHalfWidth = rocketBitmap.getWidth() / 2;
        int rocketHalfHeight = rocketBitmap.getHeight() / 2;
        starHalfWidth = starBitmap.getWidth() / 2;
        starHalfHeight = starBitmap.getHeight() / 2;
        endHoleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.endhole);
        int endHoleHalfWidth = endHoleBitmap.getWidth() / 2;
        int endHoleHalfHeight = endHoleBitmap.getHeight() / 2;
        int center = getScreenWidth() / 2;
        centerX = getScreenWidth() / 2;
        // The startY parameter here is the pathOffset argument, which shadows the static field of
        // the same name.
        startY = (double) pathOffset;
        stepHeight = getScreenHeight() / 4;
        ratio = 0.10f;
        amplitude = centerX * 0.7f;
        currentY = (double) pathOffset;
        curveX = centerX + amplitude * Math.sin((currentY - startY) / ratio);
        routePath = new Path();
        // The route starts half a screen width below pathOffset and climbs two step heights per
        // video; with three videos, 500 px steps and a 1080 px width it runs from y = 3499 + 540 =
        // 4039 up to 1039.
        currentY = pathOffset + getScreenWidth() / 2;
        copyPath = new Path();


        routePath.moveTo((float) curveX * 1.39f, (float) currentY);

        copyPath.moveTo((float) curveX * 1.39f, (float) currentY);
        lastY = currentY;

        // Recreated so repeated calls do not accumulate videos.
        videoItems= new ArrayList<>();

        for (int ii = 0; ii < totalItems; ii++) {

            AnimationItem item = items.get(ii);
            if (item.getType().equals("video")) {
                videoItems.add(item);
            }
            // Segments and markers are laid only once, at the last item, after every video has
            // been collected; an empty items list lays none.
            if (ii == items.size() - 1) {
                for (int jj = 0; jj < videoItems.size(); jj++) {
                    AnimationItem videoEntry = videoItems.get(jj);
                    // progressStrings needs at least one entry per video, indexed by the video's
                    // position among videos.
                    String progressStr = AnimationTestNew.progressStrings.get(jj);
                    currentY -= stepHeight;
                    routePath.cubicTo(
                            (float) curveX, (float) currentY,
                            (float) (getScreenWidth() - curveX * 2.2f),
                            (float) (currentY - stepHeight / 2),
                            (float) curveX,
                            (float) (currentY - stepHeight)
                    );

                    // The first video gets no marker, so markers ends up one shorter than
                    // videoItems; the second always gets status "true".
                    if (jj == 0) {
                    } else if (jj == 1) {
                        StepPoint marker = new StepPoint((int) curveX, (int) currentY, Integer.parseInt(videoEntry.getId()), true, "true");
                        markers.add(marker);
                    } else if (videoEntry.getUnlockType().equals("1") && !videoEntry.isUnlocked()) {
                        StepPoint stepMarker;
                        stepMarker = new StepPoint((int) curveX, (int) currentY, Integer.parseInt(videoEntry.getId()), false, "true");
                        markers.add(stepMarker);
                    }
                    else if (progressStr.equals("true")) {
                        StepPoint stepMarker;
                        stepMarker = new StepPoint((int) curveX, (int) currentY, Integer.parseInt(videoEntry.getId()), false, "true");
                        markers.add(stepMarker);
                    } else {
                        // isPreviousAwarded stays true only if every unlocked earlier video from
                        // jj − 1 down to 1 has progress "true" (index 0 is not checked); one miss
                        // keeps it false.
                        boolean isPreviousAwarded = true;
                        for (int kk = jj - 1; kk > 0; kk--) {
                            if (videoItems.get(kk).isUnlocked()) {
                                if (isPreviousAwarded && AnimationTestNew.progressStrings.get(kk).equals("true")) {
                                    isPreviousAwarded = true;
                                } else {
                                    isPreviousAwarded = false;
                                }
                            }

                        }
                        if ((isPreviousAwarded && videoEntry.getUnlockType().equals("1")) || 1 == jj) {
                            StepPoint stepMarker;

                            stepMarker = new StepPoint((int) curveX, (int) currentY, Integer.parseInt(videoEntry.getId()), false, "true");

                            markers.add(stepMarker);
                        } else if (videoEntry.getUnlockType().equals("2") ) {
                            StepPoint stepMarker;
                            boolean levelUnreached = true;
                            for (int kk = 0; kk < markers.size(); kk++) {
                                StepPoint earlierMarker = markers.get(kk);
                                if (earlierMarker.getStatus().equals("true")) {

                                    if (AnimationTestNew.progressFlags.get(kk + 1).equals("false")) {
                                        levelUnreached = false;
                                        break;
                                    }
                                } else if (earlierMarker.getStatus().equals("false")) {
                                    if (AnimationTestNew.progressFlags.get(kk + 1).equals("false")) {
                                        levelUnreached = false;
                                        break;
                                    }

                                }
                            }

                            stepMarker = new StepPoint((int) curveX, (int) currentY, Integer.parseInt(videoEntry.getId()), false, String.valueOf(levelUnreached));

                            markers.add(stepMarker);
                        } else {
                            StepPoint stepMarker;

                            stepMarker = new StepPoint((int) curveX, (int) currentY, Integer.parseInt(videoEntry.getId()), false, "false");

                            markers.add(stepMarker);
                        }

                    }
                    currentY -= stepHeight;

                    // On the video at index items.size() − testIds.size() − 1 the second segment
                    // ends 200 px right of curveX; with 6 items and 2 test ids that is the fourth
                    // video.
                    if (jj == (items.size() - AnimationTestNew.testIds.size()) - 1) {
                        routePath.cubicTo(
                                (float) curveX, (float) currentY,
                                (float) (curveX * 2.2f),
                                (float) (currentY - stepHeight / 2),
                                (float) curveX + 200,
                                (float) (currentY - stepHeight));
                    } else {
                        routePath.cubicTo(
                                (float) curveX, (float) currentY,
                                (float) (curveX * 2.2f),
                                (float) (currentY - stepHeight / 2),
                                (float) curveX,
                                (float) (currentY - stepHeight));
                    }
                }
            }
        }
        // After reversal videoItems runs from the last video to the first while markers stays in
        // route order; drawLabels indexes both with the same i.
        Collections.reverse(videoItems);
        // iconBitmap is the rocket that onDraw rotates and moves.
        iconBitmap = drawableToBitmap(iconRes);
        matrix = new Matrix();
        measure = new PathMeasure(routePath, false);
        pathLength = measure.getLength();

        secondMeasure = new PathMeasure(routePath, false);
        secondMeasure.getLength();
    }


    /**
     * Must run inside onDraw, which sets canvas. Marker i is paired with videoItems.get(i), the
     * i-th video counting back from the last, and with progressStrings.get(markers.size() − i);
     * with 4 videos and 3 markers, i = 0 uses the second video's marker position but the fourth
     * video's item and progressStrings.get(3).
     */
    public void drawLabels() {
        for (int i = 0; i < markers.size(); i++) {
            StepPoint marker = markers.get(i);
            // mirroredMarker is the marker built for the same video as item.
            StepPoint mirroredMarker = markers.get((markers.size() - 1) - i);
            AnimationItem item = videoItems.get(i);
            // save and restore undo the translate below, so each label is positioned from the
            // untranslated origin.
            canvas.save();
            String progressStr = AnimationTestNew.progressStrings.get(markers.size() - i);
            textPaint.setTextSize(50);
            Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/Productsansbold.ttf");
            Typeface regularTypeface = Typeface.createFromAsset(getContext().getAssets(),
                    "fonts/productsans.ttf");


            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);

            container = new LinearLayout(getContext());
            ViewGroup.LayoutParams cparams = new ViewGroup.LayoutParams(400, 900);
            ViewGroup.LayoutParams params;
            params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ViewGroup.LayoutParams wcparams = new ViewGroup.LayoutParams(200, 100);
            ViewGroup.LayoutParams wparams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams gravity = new FrameLayout.LayoutParams(
                    400,
                    300);
            gravity.gravity = Gravity.CENTER;
            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(200, 200);
            centerParams.gravity = Gravity.CENTER;

            container.setLayoutParams(containerParams);

            container.setBackgroundColor(getResources().getColor(R.color.text));

            rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.VERTICAL);
            rowLayout.setLayoutParams(wparams);
            labelView = new TextView(getContext());
            labelView.setVisibility(VISIBLE);
            labelView.setTextSize(15);
            // rotationX 180 flips the text about its horizontal axis.
            labelView.setRotationX(180);
            labelView.setTextColor(getResources().getColor(R.color.white));
            labelView.setPadding( 5, 0, 10, 5);
            labelView.setTypeface(regularTypeface);
            rowLayout.addView(labelView);

            TextView titleLabel = new TextView(getContext());
            titleLabel.setVisibility(VISIBLE);
            titleLabel.setRotationX(180);
            titleLabel.setTextSize(18);
            titleLabel.setText(item.getTitle());
            titleLabel.setTextColor(getResources().getColor(R.color.white));
            titleLabel.setPadding( 5, 5, 10, 1);
            titleLabel.setTypeface(boldTypeface);
            titleLabel.setTag(marker.getId());
            rowLayout.addView(titleLabel);

            // Locked type "1" videos show "Locked" with a grey star, progress "true" shows
            // "Completed", and the rest are Reached or Unreached.
            if (item.getUnlockType().equals("1") && !item.isUnlocked()) {
                labelView.setText("Locked");
                canvas.drawBitmap(greyStarBitmap, (float) marker.getX() - starHalfWidth, (float) marker.getY() - starHalfHeight, dashPaint);
            } else {
                if (progressStr.equals("true")) {
                    labelView.setText("Completed");

                    canvas.drawBitmap(starBitmap, (float) marker.getX() - starHalfWidth, (float) marker.getY() - starHalfHeight, dashPaint);
                } else {
                    boolean isPreviousAwarded = true;
                    // Because of the reversal, higher indices are earlier videos; this checks
                    // those back to the second video, matching the check in buildRoute.
                    for (int ji = i + 1; ji < markers.size(); ji++) {
                        if (videoItems.get(ji).isUnlocked()) {
                            if (isPreviousAwarded && AnimationTestNew.progressStrings.get(markers.size() - ji).equals("true")) {
                                isPreviousAwarded = true;
                            } else {
                                isPreviousAwarded = false;
                            }
                        }
                    }
                    // && binds tighter than ||, so Reached means all earlier awarded and type "1",
                    // or the last index (whose item is the second video), or type "2" whose own
                    // marker has status "true".
                    if (isPreviousAwarded && item.getUnlockType().equals("1") || markers.size() - 1 == i || (item.getUnlockType().equals("2")&&mirroredMarker.getStatus().equals("true")) ) {

                        labelView.setText("Reached");
                        canvas.drawBitmap(starBitmap, (float) marker.getX() - starHalfWidth, (float) marker.getY() - starHalfHeight, dashPaint);
                    } else {
                        labelView.setText("Unreached");
                        canvas.drawBitmap(greyStarBitmap, (float) marker.getX() - starHalfWidth, (float) marker.getY() - starHalfHeight, dashPaint);
                    }
                }
            }

            // These views are never attached to a window, so the row is measured and laid out by
            // hand, with the canvas size passed straight in as measure specs.
            rowLayout.measure(canvas.getWidth(), canvas.getHeight());
            rowLayout.layout(0, 0, canvas.getWidth(), canvas.getHeight());

            // Even markers put the label and saturn bitmap to the upper right of the star and odd
            // ones to the left, alternating sides along the route.
            if (i % 2 == 0) {

                canvas.translate((float) marker.getX() - starHalfWidth + 100, (float) marker.getY() - starHalfHeight - 100);
                canvas.drawBitmap(saturnBitmap, (float) marker.getX() + 100, (float) marker.getY(), dashPaint);
            } else {
                canvas.translate((float) marker.getX() - 300, (float) marker.getY() - starHalfHeight + 50);
                canvas.drawBitmap(saturnBitmap, (float) marker.getX() - 200, (float) marker.getY(), dashPaint);
            }
            layout.addView(rowLayout);

            layout.draw(canvas);

            rowLayout.measure(canvas.getWidth(), canvas.getHeight());
            rowLayout.layout(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.restore();
        }
    }

    /**
     * The rocket only moves when a draw happens, so this steps the animation; requestLayout also
     * re-runs onMeasure against the current pathOffset.
     */
    public void requestRedraw() {
        redrawRequested = true;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // canvas must be stored before drawLabels, and the samples are rebuilt before
        // advanceRocket reads them.
        this.canvas = canvas;


        drawLabels();

        // The end hole sits at the route's start height lastY, to the right of curveX.
        canvas.drawBitmap(endHoleBitmap, (int) curveX + starHalfWidth + 50, (int) lastY - starHalfHeight, dashPaint);

        float[] pos = {0.0f, 0.0f};
        float[] tan = {0.0f, 0.0f};
        copyPath = routePath;
        PathMeasure pathMeasure = new PathMeasure(routePath, false);

        pathPositions = new ArrayList<>();
        pathTangents = new ArrayList<>();
        // Collect positions and tangents of the segment up to the first unfinished step
        for (int ii = 0; ii < markers.size(); ii++) {
            // Only the first step whose progressStrings.get(ii + 1) is "false" is sampled before
            // the loop breaks; if none is "false", both lists stay empty and advanceRocket leaves
            // the rocket where it was.
            String progressStr = AnimationTestNew.progressStrings.get(ii + 1);
            if (progressStr.equals("false")) {
                int pathLength = (int) (pathMeasure.getLength() - stepHeight * 2 * (ii + 1));
                int i = 0;
                int j = 0;
                // The first range runs back three step heights from the path's end, e.g. length
                // 4000 with 500 px steps samples 4000 down to 2501; earlier list entries lie
                // further along the path, so the rocket moves from the end toward the start.
                if (ii == 0) {
                    i = (int) pathMeasure.getLength();
                    j = (int) (pathLength - stepHeight);
                } else {
                    DecimalFormat oneDecimal = new DecimalFormat("0.0");

                    // Later ranges shift back two step heights, half a screen width and 40 px per
                    // step; 1080 / width is integer division, so at 1080 px with ii = 1 the
                    // correction is (1 − 1.0) × 540 = 0, and length 4000 with 500 px steps samples
                    // 2420 down to 961.
                    i = (int) (pathMeasure.getLength() - stepHeight * 2 * ii) - ((getScreenWidth() / 2) * ii);
                    j = (int) (pathLength - stepHeight * 2);
                    j = (int) (j - (1080/getScreenWidth()*ii-Float.parseFloat(oneDecimal.format(getScreenWidth() / (float) 1080))) * (getScreenWidth() / 2));
                    i = i - ii * 40;
                    int k = j - ii * 40;
                    j = k;
                }
                for (int k = i; k > j; k--) {
                    // getPosTan pins distances outside 0..length to the path's ends, so an
                    // out-of-range bound repeats an end point.
                    pathMeasure.getPosTan(k, pos, tan);
                    PathPoint points = new PathPoint();
                    points.setX((int) pos[0]);
                    points.setY((int) pos[1]);
                    pathPositions.add(points);

                    PathPoint tangentPoint = new PathPoint();
                    tangentPoint.setTangentX(tan[0]);
                    tangentPoint.setTangentY(tan[1]);
                    pathTangents.add(tangentPoint);
                }
                break;
            }
        }


        // Drawn after the labels and end hole, so the dashes lie over them.
        canvas.drawPath(routePath, dashPaint);
        advanceRocket();
        matrix.reset();
        float deltaX = tangentX;
        float deltaY = tangentY;
        // atan2 gets the tangent's x first, so the angle is measured from the +y axis: tangent (1,
        // 0) gives π/2 and −90°, (0, −1) gives π and −180°.
        double atan2 = Math.atan2(deltaX, deltaY);
        float rotationDegrees = (float) (-180 * atan2 / Math.PI);
        // Rotating about the bitmap centre before translating keeps that centre on (bitmapX,
        // bitmapY); the reverse order would swing the rocket off the path.
        matrix.postRotate(rotationDegrees, (iconBitmap.getWidth() / 2), (iconBitmap.getHeight() / 2));
        matrix.postTranslate(bitmapX - (iconBitmap.getWidth() / 2), bitmapY - (iconBitmap.getHeight() / 2));
        canvas.drawBitmap(iconBitmap, matrix, null);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
