/*
 * Shows one side of a deposited check full screen, with a status line, front and back toggle
 * buttons, and pan and pinch-zoom on the picture. onCreateView binds the views and installs the
 * touch listener. onActivityCreated then reads the selected transaction and side from the host
 * intent extras, writes the amount and posted date, and shows the requested side. Each side comes
 * from the session's image data container as Base64 text decoded into a bitmap. onTouch keeps its
 * gesture state in the public fields: it snapshots the image matrix when a gesture begins and
 * rebuilds from that snapshot on every move, so offsets and ratios are always measured from the
 * gesture start.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.utils.Utils;

import codec.Base64Utils;
import app.banking.DateFormatter;
import app.banking.RemoteDepositUtils;
import app.session.SessionManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RDCHistoryDetailFullImageFragment extends BankingFragment implements View.OnTouchListener {

    public Button frontButton, backButton;
    public TextView statusText;
    public ImageView checkImage;


    /**
     * Matrix last read from or applied to the image view; onTouch re-reads it from the view at the
     * start of every event, so a value left here by a rejected move does not carry over.
     */
    public android.graphics.Matrix currentMatrix = new Matrix();
    /**
     * Copy of the image matrix taken at the first finger down and again at the second finger down;
     * every move starts from this copy rather than from the previous move's result.
     */
    public final Matrix savedMatrix = new Matrix();

    // 0 = none, 1 = drag, 2 = zoom
    public int touchMode = 0;

    /**
     * Zoom pivot: the midpoint between the first two pointers, taken when the second finger goes
     * down.
     */
    public PointF midPoint = new PointF();
    /**
     * First-finger position at touch down; drag offsets are the current position minus this point.
     */
    public final PointF startPoint = new PointF();
    /**
     * Scratch array reused by the zoom branch to read the nine matrix entries.
     */
    public final float[] matrixValues = new float[9];

    /**
     * startDistance is the pointer spread when zoom begins; initialScale is the image matrix's X
     * scale read on the first touch, which is the base for the zoom bounds.
     */
    public float startDistance, initialScale;
    /**
     * Upper clamp for the per-gesture zoom ratio; the first touch replaces it with three times
     * initialScale.
     */
    public float maxScale = 3.0f;
    public final float minScale = 0.2f;
    public float currentScale = 1.0f;
    public boolean firstTouch = true;
    /**
     * Defaults only; the first touch overwrites them with a third of the view's width and height.
     */
    public float dragLimitX = 500f, dragLimitY = 300f;


    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // Tests the event's own key code rather than the keyCode argument; the back key finishes
        // the host activity and consumes the event, and any other key goes to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }

        return super.onKeyAction(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each button shows its side, and the show methods then disable the button for the side
        // now on screen.
        if (view.getId() == R.id.rdc_front_button) {
            showFrontImage();
        } else if (view.getId() == R.id.rdc_back_button) {
            showBackImage();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (BankingFragment.isSessionActive()) {
            notifyHostAction(0);
        }

        // Both extras are read without a null check on getExtras(), so the host intent must carry
        // an extras bundle.
        RemoteDepositTransaction transaction = (RemoteDepositTransaction)
                getActivityIntent().getExtras().get("RDC_SELECTED_TRANSACTION");

        RDCHistoryDetailFragment.CURRENT_CHECK_SIDE frontOrBack = (RDCHistoryDetailFragment.CURRENT_CHECK_SIDE)
                getActivityIntent().getExtras().get("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE");

        StringBuilder statusSb = new StringBuilder();

        if (transaction != null) {
            // The current amount takes precedence over the submitted one; with neither, or with no
            // transaction, the status line starts empty.
            if (transaction.getCurrentAmount() != null) {
                statusSb.append(Utils.formatCurrency(transaction.getCurrentAmount().getAmount()));
            } else if (transaction.getSubmittedAmount() != null) {
                statusSb.append(Utils.formatCurrency(transaction.getSubmittedAmount().getAmount()));
            }
        }

        Date currentTransactionDate = null;
        if (transaction != null)
            currentTransactionDate = transaction.getTransactionDate();

        if (currentTransactionDate != null) {
            try {
                // The date is first formatted as a short month and two-digit day in US English,
                // and that text goes to DateFormatter together with the raw date; the result is
                // appended after " | " and the posted label.
                DateFormat poststatusDate = new SimpleDateFormat("MMM dd", Locale.US);
                String posttFormattedDate = poststatusDate.format(currentTransactionDate);
                statusSb.append(String.format(" | %s %s", Utils.getStringResource(R.string.Txt_chk_posted),
                        DateFormatter.formatDate(posttFormattedDate, currentTransactionDate)));

            } catch (RuntimeException e) {
                // Any runtime failure while formatting is only logged, so the status keeps just
                // the amount.
                Utils.logIfEnabled();
            }
        }

        statusText.setText(statusSb.toString());


        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Any value other than CHECK_FRONT, including a missing extra, opens on the back side.
        if (frontOrBack == RDCHistoryDetailFragment.CURRENT_CHECK_SIDE.CHECK_FRONT) {
            showFrontImage();
        } else {
            showBackImage();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fields bound here are used by onActivityCreated, which
        // the fragment lifecycle calls afterwards.
        this.view = wrapInflater(inflater).inflate(R.layout.rdc_check_history_detail_full_image_fragment, null);
        checkImage = (ImageView) view.findViewById(R.id.Img_checkImage_detail);
        frontButton = (Button) view.findViewById(R.id.rdc_front_button);
        backButton = (Button) view.findViewById(R.id.rdc_back_button);
        statusText = (TextView) view.findViewById(R.id.rdc_fullimage_status);
        checkImage.setOnTouchListener(this);

        return view;
    }

    public final void showFrontImage() {
        // Resetting to FIT_CENTER discards any pan or zoom applied to the previous side.
        checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        SessionManager sessionManager = SessionManager.getInstance();
        RDCGetImageDataContainer container = (RDCGetImageDataContainer) sessionManager
                .getDataContainer(RDCGetImageDataContainer.class.getName());
        // With no container or no front image nothing changes, not even the button states.
        if (null != container && null != container.getmFrontImage()) {
            // The stored image is Base64 text, decoded first to bytes and then to a bitmap.
            byte[] byteImage = Base64Utils.decode(container.getmFrontImage().getBytes());
            Bitmap bm = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
            checkImage.setImageBitmap(bm);
            backButton.setEnabled(true);
            frontButton.setEnabled(false);
        }
    }

    public final void showBackImage() {
        checkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        SessionManager sessionManager = SessionManager.getInstance();
        RDCGetImageDataContainer container = (RDCGetImageDataContainer) sessionManager
                .getDataContainer(RDCGetImageDataContainer.class.getName());
        // As with the front: with no back image, the picture and the buttons stay as they were.
        if (null != container && null != container.getmBackImage()) {
            byte[] byteImage = Base64Utils.decode(container.getmBackImage().getBytes());
            Bitmap bm = BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
            checkImage.setImageBitmap(bm);
            frontButton.setEnabled(true);
            backButton.setEnabled(false);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        currentMatrix = checkImage.getImageMatrix();
        // The first touch calibrates the gesture bounds from the fitted image. For example, a fit
        // scale of 0.5 gives maxScale 1.5, and a 900 by 600 view gives drag limits of 300 and 200.
        // Switching sides does not reset this flag.
        if (firstTouch) {
            float[] values = new float[9];
            currentMatrix.getValues(values);
            initialScale = values[0];
            firstTouch = false;
            maxScale = initialScale * 3;
            Utils.logIfEnabled();
            // Integer division on the view size, so a 1000-pixel width gives 333, not 333.33.
            dragLimitX = checkImage.getWidth() / 3;
            dragLimitY = checkImage.getHeight() / 3;
        }
        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // One finger down starts a drag, measured from this point and from a snapshot of the
            // current matrix.
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                Utils.logIfEnabled();
                touchMode = 1;
                break;
            // Lifting any finger ends the gesture; after a pinch, the remaining finger does not
            // drag until a new touch down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                Utils.logIfEnabled();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = RemoteDepositUtils.getPointerDistance(event);
                Utils.logIfEnabled();

                // A spread of 10 pixels or less is not used as a ratio base, so the gesture stays
                // in drag mode.
                if (startDistance > 10f) {
                    savedMatrix.set(currentMatrix);
                    if (event.getPointerCount() < 2)
                        midPoint = new PointF(event.getX(0), event.getY(0));
                    else {
                        // The pivot is the average of the first two pointers; fingers at (100,200)
                        // and (300,400) pivot at (200,300).
                        float xMid = event.getX(0) + event.getX(1);
                        float yMid = event.getY(0) + event.getY(1);
                        PointF point = new PointF();
                        point.set(xMid / 2, yMid / 2);
                        midPoint = point;
                    }

                    touchMode = 2;
                    Utils.logIfEnabled();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) { // Drag
                    // Rebuilt from the snapshot on each move, so the translation applied is the
                    // total finger offset since touch down, not the step since the last event.
                    Matrix matrix = currentMatrix = new Matrix();
                    matrix.set(savedMatrix);
                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);

                    float xTranslate = matrixValues[Matrix.MTRANS_X];
                    float yTranslate = matrixValues[Matrix.MTRANS_Y];
                    // The move is rejected when the resulting translation (the snapshot's
                    // translation plus the finger offset) leaves the range from dragLimit minus
                    // size to size minus dragLimit on either axis. For a 900-wide view with a 300
                    // limit, the X translation must stay between -600 and 600.
                    boolean isLimit = event.getX() + xTranslate - startPoint.x < dragLimitX - checkImage.getWidth()
                            || event.getX() + xTranslate - startPoint.x + dragLimitX > checkImage.getWidth()
                            || event.getY() + yTranslate - startPoint.y < dragLimitY - checkImage.getHeight()
                            || event.getY() + yTranslate - startPoint.y + dragLimitY > checkImage.getHeight();
                    // A rejected move leaves the image where the last accepted move put it.
                    if (!isLimit) {
                        matrix.postTranslate(
                                event.getX() - startPoint.x,
                                event.getY() - startPoint.y);
                        checkImage.setScaleType(ImageView.ScaleType.MATRIX);
                        checkImage.setImageMatrix(matrix);
                    }
                } else if (touchMode == 2) { // Scale
                    float endDistance = RemoteDepositUtils.getPointerDistance(event);
                    Utils.logIfEnabled();

                    Matrix matrix = currentMatrix = new Matrix();
                    // A spread of 10 pixels or less is ignored, and the image keeps its last
                    // applied matrix.
                    if (endDistance > 10.0f) {
                        matrix.set(savedMatrix);
                        Matrix matrix1 = currentMatrix;
                        float[] values = matrixValues;
                        matrix1.getValues(values);
                        float currentScaleX = values[0];
                        Utils.logIfEnabled();
                        // The ratio is the current spread divided by the starting spread, clamped
                        // between minScale and maxScale.
                        currentScale = endDistance / startDistance;
                        currentScale = Math.min(currentScale, maxScale);
                        currentScale = Math.max(this.minScale, currentScale);
                        currentScaleX = values[0];
                        Utils.logIfEnabled();

                        // The zoom is applied only if the snapshot's X scale times the ratio stays
                        // between initialScale and twice initialScale. With initial and snapshot
                        // scales of 0.5, a spread from 100 to 150 pixels gives 0.75 and is
                        // applied, while 100 to 250 gives 1.25 and is skipped.
                        boolean limit = values[0] * currentScale > 2 * initialScale || values[0] * currentScale < initialScale ? true : false;
                        if (!limit) {
                            currentMatrix.postScale(currentScale, currentScale, midPoint.x, midPoint.y);
                            checkImage.setScaleType(ImageView.ScaleType.MATRIX);
                            checkImage.setImageMatrix(currentMatrix);
                        }
                        return true;
                    }
                }
                break;
        }
        // Every event is reported as consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
