/*
 * Draws an overlay above the captured image with the detected boxes of an upload reply, and lets
 * the user choose one. drawBoxes scales each box from image pixels to view pixels and stores it.
 * onDraw dims everything outside the chosen box and puts a numbered white circle at every box
 * centre. A touch inside a circle's zone selects that box and redraws. The activity reads the
 * stored reply and the selected index when the photo is used.
 */
package com.branotra.koton.ui.snapbuy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.branotra.koton.R;
import com.branotra.koton.model.UploadImageResponseModel;
import com.branotra.koton.model.VisualSearchResultModel;

import java.util.ArrayList;

public class VisualSearchMaskView extends View {

    int width;
    int height;
    /**
     * Indexed as [x][y], with 1 in each cell covered by a box; its size comes from the view at the
     * last init.
     */
    int[][] boxMask;
    Paint black;
    Paint blackText;
    Paint white;
    /**
     * Kept in the same order as the reply's results, so an index here names the same result there.
     */
    ArrayList<RectangleModel> resultBoxes = new ArrayList<>();
    /**
     * Circle radius in pixels; RectangleModel also uses it for the touch zone, giving a 200-pixel
     * square at 50.
     */
    float numberCircleRadius = 50;
    /**
     * Index into resultBoxes; it is only meaningful while that list is non-empty.
     */
    private int selectedBoxIndex;

    private UploadImageResponseModel uploadImageResponse;

    public VisualSearchMaskView(Context context) {
        super(context);
        init();
    }

    public VisualSearchMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualSearchMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VisualSearchMaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    public int getSelectedBoxIndex() {
        return selectedBoxIndex;
    }

    public UploadImageResponseModel getUploadImageResponse() {
        return uploadImageResponse;
    }

    /**
     * Also called from the constructors, before layout, when getWidth and getHeight are 0.
     * boxMask is sized from whatever the view measures at call time.
     */
    public void init() {

        // Resetting to 0 keeps onDraw's lookup inside a newly filled list.
        selectedBoxIndex = 0;
        height = getHeight();
        width = getWidth();
        boxMask = new int[width][height];
        resultBoxes.clear();
        black = new Paint();
        black.setColor(ContextCompat.getColor(getContext(), R.color.black));
        // Alpha 128 makes the dimming about half transparent, so the image stays visible outside
        // the chosen box.
        black.setAlpha(128);
        blackText = new Paint();
        blackText.setColor(ContextCompat.getColor(getContext(), R.color.black));
        white = new Paint();
        white.setColor(ContextCompat.getColor(getContext(), R.color.white));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (resultBoxes.size() > 0) {
            // Four rectangles tile the area around the box without overlapping, so the dimming is
            // even: a full-width top band, a left strip down to the bottom, a bottom band from x1
            // rightward, and a right strip between y1 and y2.
            RectangleModel selectedRectangle = resultBoxes.get(selectedBoxIndex);

            //fill up
            canvas.drawRect(new Rect(0, 0, canvas.getWidth(), selectedRectangle.y1), black);
            //fill left
            canvas.drawRect(new Rect(0, selectedRectangle.y1, selectedRectangle.x1, canvas.getHeight()), black);
            //fill down
            canvas.drawRect(new Rect(selectedRectangle.x1, selectedRectangle.y2, canvas.getWidth(), canvas.getHeight()), black);
            //fill right
            canvas.drawRect(new Rect(selectedRectangle.x2, selectedRectangle.y1, canvas.getWidth(), selectedRectangle.y2), black);
        }
        int i = 0;
        while (i < resultBoxes.size()) {
            RectangleModel r = resultBoxes.get(i);
            // Circles are drawn after the dimming so they sit on top of it.
            canvas.drawCircle((r.x2 + r.x1) / 2.0F, (r.y2 + r.y1) / 2.0F, numberCircleRadius, white);
            blackText.setTextSize(28);
            blackText.setTextAlign(Paint.Align.CENTER);
            float xPos = (r.x2 + r.x1) / 2.0F;
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline until the glyphs are centred on the circle.
            float yPos = (r.y2 + r.y1) / 2.0F - (blackText.descent() + blackText.ascent()) / 2.0F;
            // Incremented before drawing, so labels read from 1 while indices start at 0.
            i = i + 1;
            canvas.drawText(String.valueOf(i), xPos, yPos, blackText);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        float y;

        // Only the down event is handled; moves and releases change nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // Every box is checked. Where zones overlap, the last match wins, and a touch
                // outside every zone keeps the previous selection.
                for (int i = 0; i < resultBoxes.size(); i++) {
                    RectangleModel r = resultBoxes.get(i);
                    if (x < r.centerButtonUpperXLimit && x > r.centerButtonLowerXLimit)
                        if (y < r.centerButtonUpperYLimit && y > r.centerButtonLowerYLimit) {
                            selectedBoxIndex = i;
                        }
                }

                invalidate();
                break;
        }

        // Returning false leaves the gesture unconsumed, so the view gets no further events from
        // it; the selection is made on the down event alone.
        return false;
    }


    public void drawBoxes(UploadImageResponseModel uploadImageResponse, int capturedImageWidth, int capturedImageHeight) {

        this.uploadImageResponse = uploadImageResponse;
        // init resets the selection to 0, clears old boxes and rebuilds boxMask at the current
        // view size.
        init();
        resultBoxes.clear();
        // Example: a 1080-wide view and a 720-wide image give 1.5, so an x of 100 becomes 150.
        float hRatio = (1.0f * getWidth()) / (1.0f * capturedImageWidth);
        float vRatio = (1.0f * getHeight()) / (1.0f * capturedImageHeight);

        for (int i = 0; i < uploadImageResponse.getResults().size(); i++) {
            addBoxes(uploadImageResponse.getResults().get(i),
                    hRatio, vRatio);
        }
        invalidate();
    }

    private void addBoxes(VisualSearchResultModel visualSearchResultModel, float hRatio, float vRatio) {


        // The box is comma-separated text of four integers, x1, y1, x2, y2; non-numeric text makes
        // Integer.valueOf throw.
        String[] boxCoordinates = visualSearchResultModel.getBoundingBox().split(",");
        int x1 = Integer.valueOf(boxCoordinates[0]);
        int y1 = Integer.valueOf(boxCoordinates[1]);
        int x2 = Integer.valueOf(boxCoordinates[2]);
        int y2 = Integer.valueOf(boxCoordinates[3]);

        x1 = Math.round(x1 * hRatio);
        x2 = Math.round(x2 * hRatio);
        y1 = Math.round(y1 * vRatio);
        y2 = Math.round(y2 * vRatio);

        // The mask is then filled from x1 to x2-1 and y1 to y2-1, which needs the scaled
        // coordinates to stay within the size boxMask had at init.
        resultBoxes.add(new RectangleModel(x1, y1, x2, y2, numberCircleRadius));

        // fill up box mask
        for (int i = x1; i < x2; i++)
            for (int j = y1; j < y2; j++)
                boxMask[i][j] = 1;


    }
}
