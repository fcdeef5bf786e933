/*
 * Shows a captured check side for review, decodes and possibly downsizes newly captured image
 * data, and sends the user either back to the deposit screen or to a capture screen for a retake.
 * onCreateView inflates the outer layout. onActivityCreated fills it and then either processes the
 * intent's image data or restores earlier results. ProcessResultHandler then stores the bitmap and
 * reduces the error names to one reported error. The error fields are static, so a later review
 * screen opened with KEY_FROM_REVIEW sees the previous results, and dialog requests made while
 * paused are held in pendingWhat and pendingCode until onResume replays them.
 */
package com.banking.bankinglibrary.activities.fragment;

import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.RdcCaptureActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import tracking.AnalyticsTracker;
import app.session.SessionManager;
import app.banking.MiSnapSettings;
import app.banking.AccessibilityAnnouncer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ReviewSnapFragment extends RdcCaptureActivity
{
	/**
	 * Static, so the last result carries over between instances; the handler sets it when it
	 * reports a hard error, and the use button passes it to the deposit screen.
	 */
	public static boolean checkError;
	public int checkSide;
	public Button retakeButton, useButton;
	/**
	 * The hard error being shown. The handler picks it as the first of the sorted process errors,
	 * or it is read from the intent when an already processed image is reopened.
	 */
	public static VertifyHardErrors vertifyErrors;
	public boolean imageProcessed;
	/**
	 * -1 means nothing is queued; 1001 means showDialogWhenResumed was called while paused and
	 * pendingCode must be sent again in onResume.
	 */
	public int pendingWhat = -1;
	public int pendingCode = -1;
	public boolean paused;
	/**
	 * Error names that arrive with the image. The handler maps each one to a VertifyHardErrors
	 * value, so a non-null, non-empty array means the image failed.
	 */
	public String [] processErrors;
	/**
	 * Soft and server messages are plain text for the warning panel; like checkError they are
	 * static and stay set until onPrepareUi or a new capture clears them.
	 */
	public static String softErrors;
	public static String serverErrors;
	public FragmentActivity hostActivity;
	public ImageView imageView;
	public Bitmap bitmap;
	/**
	 * Messages sent to this handler are handled later from the message queue, never inside the
	 * sendEmptyMessage call itself.
	 */
	public final ProcessResultHandler resultHandler = new ProcessResultHandler();

	/**
	 * Drops both stored side bitmaps and all static error state before the UI is built. The bitmap
	 * field is recycled but still holds the reference until setupViews or a decode replaces it.
	 */
	@Override
	public final void onPrepareUi()
	{
		RdcCaptureActivity.clearBitmap(1002);
		RdcCaptureActivity.clearBitmap(1001);
		softErrors = null;
		vertifyErrors = null;
		serverErrors = null;

		if (bitmap != null)
		{
			bitmap.recycle();
		}

	}

	/**
	 * Binds the views of a newly inflated review layout, so it must run after every inflation,
	 * from onActivityCreated and from onConfigurationChanged. The stored bitmap for checkSide is
	 * shown only if one exists, and otherwise the field keeps its old value. The back side renames
	 * both buttons for the endorsement step, and landscape hides the body text and centres the
	 * header. An OutOfMemoryError becomes dialog code 200, the same code the handler uses when
	 * processing fails.
	 */
	public final void setupViews()
	{
		try
		{

			imageView = (ImageView) findViewByIdSafe(R.id.Img_reviewImage);
			// Retrieve the stored check image
			Bitmap bitmap2 = RdcCaptureActivity.getBitmap(checkSide);
			if (bitmap2 != null)
			{
				bitmap = bitmap2;
				imageView.setImageBitmap(bitmap2);
			}
			retakeButton = (Button) findViewByIdSafe(R.id.Btn_retake);
			retakeButton.setOnClickListener(this);
			useButton = (Button) findViewByIdSafe(R.id.Btn_use);
			// After processing, the use button offers to keep this picture instead of showing its
			// layout text.
			if (imageProcessed)
			{
				useButton.setText(getResources().getString(R.string.Btn_keepThisPicture));
			}
			useButton.setOnClickListener(this);
			TextView headerText = (TextView) findViewByIdSafe(R.id.Txt_reviewHeader);
			TextView bodyText = (TextView) findViewByIdSafe(R.id.Txt_reviewText);
			if (checkSide == 1001)
			{
				AnalyticsTracker.trackState(IfsAppState.RDC_FRONT_PREVIEW);
				if (Utils.isLandscape())
				{
					bodyText.setVisibility(View.GONE);
					headerText.setText(Utils.getStringResource(R.string.Txt_ReviewScreenFront));
					headerText.setGravity(Gravity.CENTER_HORIZONTAL);
				} else
				{
					headerText.setText(Utils.getStringResource(R.string.capture_title_front_check));
					bodyText.setText(Utils.getStringResource(R.string.Txt_ReviewScreenFront));
				}
			} else if (checkSide == 1002)
			{
				AnalyticsTracker.trackState(IfsAppState.RDC_BACK_PREVIEW);
				retakeButton.setText(R.string.btn_noRetake);
				useButton.setText(R.string.btn_signature);
				if (Utils.isLandscape())
				{
					bodyText.setVisibility(View.GONE);
					headerText.setText(Utils.getStringResource(R.string.RDC_endorsement));
					headerText.setGravity(Gravity.CENTER_HORIZONTAL);

				} else
				{
					headerText.setText(Utils.getStringResource(R.string.capture_title_back_check));
					bodyText.setText(Utils.getStringResource(R.string.RDC_endorsement));

				}

			}
		} catch (OutOfMemoryError e)
		{
			showDialogWhenResumed(200);
		}
	}

	/**
	 * Runs after onCreateView has assigned view, which is cast to LinearLayout so the inner layout
	 * can be added. On a session timeout it requests dialog 1 and returns at once, which skips the
	 * layout, the views and the MiSnap preferences.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getActivityIntent().hasExtra("KEY_RESULT_SESSIONTIMEOUT"))
		{
			requestDialog(1);
			return;
		}
		// The side defaults to the front, 1001, and 1002 is the back; any other value leaves the
		// header texts unset in setupViews.
		checkSide = getActivityIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
		imageProcessed = getActivityIntent().getBooleanExtra("KEY_IMAGE_PROCESSED", false);

		LayoutInflater inflaterlayout = LayoutInflater.from(this.getAppContext());
		View myInflatedView = inflaterlayout.inflate(R.layout.review_check_layout, null);
		((LinearLayout) view).addView(myInflatedView);

		// The extra preview belongs to the other side: a front review stores it as the back
		// preview, and any other side stores it as the front preview.
		byte [] appPrefData = getActivityIntent().getByteArrayExtra("KEY_ADDITIONAL_IMAGE_DATA");
		if (null != appPrefData)
		{
			if (checkSide == 1001)
			{
				RdcCaptureActivity.backPreviewBytes = appPrefData;
			} else
			{
				RdcCaptureActivity.frontPreviewBytes = appPrefData;
			}

		}

		setupViews();

		// A new capture first discards the image and errors that the previous review left for this
		// side, and only then handles the new data.
		if (!imageProcessed)
		{
			imageView.setImageBitmap(null);

			// Clear the bitmaps
			RdcCaptureActivity.clearBitmap(checkSide);

			softErrors = null;
			serverErrors = null;
			checkError = false;
			// A bitmap that is still live is recycled, and the side's stored bytes are cleared
			// with it; an absent or already recycled bitmap leaves the bytes alone.
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
				bitmap = null;

				// Clear the byte array
				RdcCaptureActivity.clearBytes(checkSide);

			}

			Intent intent = getActivityIntent();

			// There are three outcomes. A process error code goes straight to the handler, where
			// 100 leads to dialog 200. With the KEY_PROCESS_IMAGE action, image data is decoded
			// and the side number is sent as the message. If the data is missing, 1003 is sent.
			if (intent.hasExtra("KEY_IMAGE_PROCESS_ERROR"))
			{

				resultHandler.sendEmptyMessage(intent.getIntExtra("KEY_IMAGE_PROCESS_ERROR", 100));

			} else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("KEY_PROCESS_IMAGE"))
			{
				byte [] data = intent.getByteArrayExtra("KEY_IMAGE_DATA");
				int height, width;
				if (data != null)
				{
					if (intent.hasExtra("KEY_PROCESS_VERTIFY_ERROR"))
					{
						processErrors = intent.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
					}
					// The user-facing messages are loaded once; a null message on one constant
					// serves as the sign that they are not loaded yet.
					if (VertifyHardErrors.AboveMaxSize.mStrUserErrorMessage == null)
					{
						VertifyHardErrors.loadUserErrorMessages(getAppContext());
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

					Utils.logIfEnabled();

					// Downsizing and byte storage happen only when showFrontHint is false, the
					// MiSnapActivity path. When it is set, the bitmap is decoded but the side's
					// stored bytes are left as they are.
					if (!RdcCaptureActivity.showFrontHint)
					{
						boolean needsScaling = true;
						RDCRegistrationDataContainer rdcRegDetails = (RDCRegistrationDataContainer) SessionManager
								.getInstance()
								.getDataContainer(RDCRegistrationDataContainer.class.getName());

						if (null != rdcRegDetails && null != rdcRegDetails.getImageMaxPixelWidth())
						{
							try
							{
								// The configured pixel width caps both dimensions. A value of zero
								// or less, or an image already within it on both sides, keeps the
								// original data.
								int maxHeight = Integer.valueOf(rdcRegDetails.getImageMaxPixelWidth());

								if (maxHeight > 0 && (bitmap.getWidth() > maxHeight || bitmap.getHeight() > maxHeight))
								{
									needsScaling = true;
								} else
								{
									needsScaling = false;
								}

								if (needsScaling)
								{
									width = bitmap.getWidth();
									height = bitmap.getHeight();
									int newWidth;
									int newHeight;
									// The longer side is set to the cap and the other side keeps
									// the aspect ratio through integer division; for example, 2000
									// by 1000 with a cap of 1600 becomes 1600 by 800.
									if (width > height)
									{
										newWidth = maxHeight;
										newHeight = height * maxHeight / width;
									} else
									{
										newHeight = maxHeight;
										newWidth = width * maxHeight / height;
									}
									// The scaled bitmap replaces the field and is re-encoded at
									// quality 100. It uses PNG when the configured format says PNG
									// in any letter case, and JPEG for anything else, including a
									// null format.
									bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

									ByteArrayOutputStream outStream = new ByteArrayOutputStream();
									if ("PNG".equalsIgnoreCase(rdcRegDetails.getImageFormat()))
									{
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
									} else
									{
										bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
									}

									data = outStream.toByteArray();
									outStream.close();
								}
							} catch (NumberFormatException e)
							{
								// A width that is not a number leaves data unscaled; the bytes are
								// still stored and the handler still runs.
								e.getMessage();
								Utils.logIfEnabled();
							} catch (IOException e)
							{
								e.getMessage();
								Utils.logIfEnabled();
							}

						}
						// The upload bytes are a copy of the final data, scaled or not. Without
						// registration details, or without a pixel width, the decoded data is
						// stored unchanged.
						if (checkSide == 1001)
						{
							RdcCaptureActivity.frontBytes = data.clone();

						} else if (checkSide == 1002)
						{
							RdcCaptureActivity.backBytes = data.clone();

						}

					}

					// The side number is also the message code, so the handler shows and stores
					// the bitmap for that side; any processErrors read above still turn the result
					// into a failure.
					resultHandler.sendEmptyMessage(intent.getIntExtra("KEY_CHECK_SIDE", 1001));

				} else
				{

					// With no image data, 1003 matches no case in the handler, so only the error
					// list is handled; the General entry guarantees that there is an error to
					// report.
					if (intent.hasExtra("KEY_PROCESS_VERTIFY_ERROR"))
					{
						processErrors = intent.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");

					} else
					{
						processErrors = new String [] {"General"};
					}
					resultHandler.sendEmptyMessage(1003);
				}
			}

		} else
		{
			// Reopening after a retake (KEY_FROM_REVIEW) keeps the static error state already
			// held; otherwise the error state is read from the intent.
			if (!getActivityIntent().getBooleanExtra("KEY_FROM_REVIEW", false))
			{
				checkError = getActivityIntent().getBooleanExtra("KEY_CHECK_ERROR", false);
				vertifyErrors = (VertifyHardErrors) getActivityIntent().getSerializableExtra("KEY_VERTIFY_ERRORS");
				serverErrors = getActivityIntent().getStringExtra("KEY_SERVER_ERRORS");
				softErrors = getActivityIntent().getStringExtra("KEY_SOFT_ERRORS");
			}
			// Retrieve the stored check image
			Bitmap bitmap2 = RdcCaptureActivity.getBitmap(checkSide);
			if (bitmap2 != null)
			{
				bitmap = bitmap2;
				imageView.setImageBitmap(bitmap2);
			}
			// Soft errors are applied first so that validation errors, applied next, can overwrite
			// the warning text and the buttons.
			if (softErrors != null)
			{
				showSoftErrors();
			}
			if (vertifyErrors != null || serverErrors != null)
			{
				showValidationErrors();

			}
		}

		// Runs for both processed and unprocessed images, but not on the timeout path.
		MiSnapSettings.saveMiSnapPreferences(getActivityIntent());

	}

	/**
	 * Applies the processing result on the handler's thread, after first removing any dialog 102.
	 * Codes 1001 and 1002 show and store the decoded bitmap, and 100 queues dialog 200. Every code
	 * then goes through processErrors, which decides checkError and vertifyErrors.
	 */
	public final class ProcessResultHandler extends Handler
	{
		@Override
		public final void handleMessage(Message msg)
		{
			removeDialogSafe(102);

			switch (msg.what)
			{
				case 1001:
				{
					if (bitmap != null && !bitmap.isRecycled())
					{
						imageView.setImageBitmap(bitmap);
						// Only a front message records the image bounds. A later back retake sends
						// them on, so a 1600 by 800 front gives 0, 0, 1600, 800.
						PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC).checkRect =
								new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

						switch (msg.what)
						{
							case 1001:
							{
								RdcCaptureActivity.frontBitmap = bitmap;
								// A new front image stored while showFrontHint is set also drops
								// any stored back bitmap.
								if (RdcCaptureActivity.showFrontHint)
								{
									RdcCaptureActivity.backBitmap = null;
								}

								break;
							}
							case 1002:
							{
								RdcCaptureActivity.backBitmap = bitmap;

								break;
							}
						}

					}
					break;
				}
				case 1002:
				{
					if (bitmap != null && !bitmap.isRecycled())
					{
						imageView.setImageBitmap(bitmap);

						switch (msg.what)
						{
							case 1001:
							{
								RdcCaptureActivity.frontBitmap = bitmap;
								if (RdcCaptureActivity.showFrontHint)
								{
									RdcCaptureActivity.backBitmap = null;
								}

								break;
							}
							case 1002:
							{
								// The back message keeps the decoded bitmap as the stored back
								// image.
								RdcCaptureActivity.backBitmap = bitmap;

								break;
							}
						}

					}
					break;
				}
				case 100:
				{
					showDialogWhenResumed(200);
					break;
				}
			}

			// The back side reports a MICR locate failure under its own name: the first
			// "MICRLocate" entry is renamed "BackMICRLocate" in place when checkSide is 1002.
			if (processErrors != null && processErrors.length > 0)
			{
				int side = checkSide;
				int index = -1;
				for (int i = 0; i < processErrors.length; i++)
				{
					if (!TextUtils.isEmpty(processErrors[i]) && processErrors[i].equals("MICRLocate"))
					{
						index = i;
						break;
					}
				}
				if (index != -1)
				{
					if (side == 1002)
					{
						processErrors[index] = "BackMICRLocate";
					}
				}
				ArrayList<VertifyHardErrors> issuedErrors = new ArrayList<>();

				// Each name is trimmed and matched to a constant. A null, empty or unknown name
				// throws and becomes General, so the list holds exactly one entry per name.
				for (int i = 0; i < processErrors.length; i++)
				{
					try
					{
						VertifyHardErrors processedError = VertifyHardErrors.valueOf(processErrors[i].trim());
						issuedErrors.add(processedError);

					} catch (Exception e)
					{
						issuedErrors.add(VertifyHardErrors.valueOf("General"));
					}
				}
				// Report the first error after sorting
				Collections.sort(issuedErrors);
				// The type's natural ordering decides which error is reported, not the order of
				// arrival; dialog 104 then reads this value's message.
				vertifyErrors = issuedErrors.get(0);
				showDialogWhenResumed(104);
				checkError = true;
			} else
			{
				// An empty or missing list clears the hard error state.
				checkError = false;
				vertifyErrors = null;
			}

		}

	}

	/**
	 * Creates the hard-error dialog; other ids are handled by the superclass.
	 */
	@Override
	public final Dialog createDialog(int id)
	{
		Dialog dialog;

		switch (id)
		{

			case 104:
			{
				// Built on the host activity cached in onAttach. The dialog cannot be cancelled
				// and shows the message of vertifyErrors, so that field must be set before id 104
				// is requested, as the handler does.
				AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
				builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Error))
						.setIcon(R.drawable.icon_dialog_alert_holo_light).setCancelable(false)
						.setMessage(vertifyErrors.mStrUserErrorMessage)
						.setPositiveButton(R.string.View_image, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Shows the image together with the error messages
								clearDialogState();
								showValidationErrors();
							}
						}).setNegativeButton(R.string.Clear_image, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Discards the image and returns to the deposit screen
						clearDialogState();

						Intent newActivity = new Intent(getAppContext(), DepositCheckActivity.class);
						newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						newActivity.putExtra("KEY_CHECK_SIDE", checkSide);

						// Only this side's stored bitmap and bytes are dropped; the other side's
						// are kept.
						clearBitmap(checkSide);
						clearBytes(checkSide);
						startActivity(newActivity);

					}
				});
				dialog = builder.create();
				break;
			}
			default:
			{
				dialog = super.createDialog(id);
				break;
			}
		}

		return dialog;
	}

	/**
	 * The code is remembered on every call but is sent to the host only while resumed. While
	 * paused, pendingWhat marks it for onResume, and a second call while paused replaces the
	 * earlier code.
	 */
	public final void showDialogWhenResumed(int newState)
	{
		pendingCode = newState;
		if (paused)
		{
			pendingWhat = 1001;
		} else
		{
			sendResultToHost(newState);
		}
	}

	@Override
	public final boolean onKeyAction(int state, KeyEvent event)
	{
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Back shows a keep-going confirmation instead of leaving
			showErrorWithMessage(R.string.mfa_alert_message_keep_going, R.string.mfa_alert_title_keep_going);
			handled = true;

		} else
		{
			// Other keys fall through to the superclass, and its result is returned.
			handled = super.onKeyAction(state, event);
		}
		return handled;
	}

	/**
	 * The hard error's message takes precedence over a server error for the warning text. A server
	 * error on its own shows no panel but still changes the header and the buttons, and with
	 * neither error the panel is only hidden. The primary buttons are hidden and the fields are
	 * pointed at the alternate pair with the same listener, so later setText calls and onClick see
	 * those ids until setupViews binds the originals again.
	 */
	public final void showValidationErrors()
	{
		View layout = findViewByIdSafe(R.id.messageLayout);
		if (vertifyErrors == null && serverErrors == null)
		{
			layout.setVisibility(View.GONE);
		} else
		{
			String messageToLog = null;
			if (vertifyErrors != null)
			{
				messageToLog = vertifyErrors.mStrUserErrorMessage;
			} else
			{
				messageToLog = serverErrors;
			}

			TextView headerText = (TextView) findViewByIdSafe(R.id.Txt_reviewHeader);
			TextView bodyText = (TextView) findViewByIdSafe(R.id.Txt_reviewText);
			if (Utils.isLandscape())
			{
				headerText.setVisibility(View.GONE);
			} else
			{
				headerText.setVisibility(View.VISIBLE);
				bodyText.setVisibility(View.GONE);
			}
			if (serverErrors == null)
			{
				layout.setVisibility(View.VISIBLE);
				TextView warningText = layout.findViewById(R.id.Txt_warning);
				warningText.setText(messageToLog);
				TextView canRead = layout.findViewById(R.id.Txt_canRead);
				canRead.setVisibility(View.GONE);
			}
			retakeButton.setVisibility(View.GONE);
			useButton.setVisibility(View.GONE);
			retakeButton = (Button) findViewByIdSafe(R.id.Btn_retake_prime);
			useButton = (Button) findViewByIdSafe(R.id.Btn_use_second);
			retakeButton.setOnClickListener(this);
			retakeButton.setText(Utils.getStringResource(R.string.Btn_retakePicture));
			useButton.setOnClickListener(this);
			useButton.setText(Utils.getStringResource(R.string.Btn_keepThisPicture));
			retakeButton.setVisibility(View.VISIBLE);
			useButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows softErrors in the warning panel and relabels both buttons for a keep-or-retake choice;
	 * with no soft error it hides the panel and relabels only the use button. It writes to
	 * whichever buttons the fields hold at that moment.
	 */
	public final void showSoftErrors()
	{
		View layout = findViewByIdSafe(R.id.messageLayout);
		if (softErrors != null)
		{
			TextView headerText = (TextView) findViewByIdSafe(R.id.Txt_reviewHeader);
			TextView bodyText = (TextView) findViewByIdSafe(R.id.Txt_reviewText);
			if (Utils.isLandscape())
			{
				headerText.setVisibility(View.GONE);
			} else
			{
				headerText.setVisibility(View.VISIBLE);
				bodyText.setVisibility(View.GONE);
			}
			layout.setVisibility(View.VISIBLE);
			TextView warningText = layout.findViewById(R.id.Txt_warning);
			warningText.setText(softErrors);
			useButton.setText(R.string.Btn_keepThisPicture);
			retakeButton.setText(R.string.Btn_retakePicture);
		} else
		{
			useButton.setText(R.string.Btn_keepThisPicture);
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Both use buttons return to the deposit screen below and then finish this one. They pass
		// the side, the error flag, the hard error and the inverted imageProcessed flag.
		if (id == R.id.Btn_use || id == R.id.Btn_use_second)
		{
			Intent newActivity = new Intent(getAppContext(), DepositCheckActivity.class);
			newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("KEY_CHECK_SIDE", checkSide);
			newActivity.putExtra("KEY_CHECK_ERROR", checkError);
			newActivity.putExtra("KEY_IMAGE_PROCESSED", !imageProcessed);
			newActivity.putExtra("KEY_VERTIFY_ERRORS", vertifyErrors);

			startActivity(newActivity);
			finishActivity();
		} else if (id == R.id.Btn_retake || id == R.id.Btn_retake_prime)
		{
			// A retake opens CameraActivity when showFrontHint is set and MiSnapActivity
			// otherwise. It is marked with KEY_FROM_REVIEW so the next review keeps the static
			// error state, and the endorsement text comes from the RDC configuration.
			RDCConfiguration rdcConfiguration =
					(RDCConfiguration) ServiceLocator.getConfiguration(RDCConfiguration.class);

			Intent newActivity;
			if (showFrontHint)
			{
				newActivity = new Intent(getAppContext(), CameraActivity.class);

			} else
			{
				newActivity = new Intent(getAppContext(), MiSnapActivity.class);
			}
			newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivity.putExtra("KEY_CHECK_SIDE", checkSide);
			newActivity.putExtra("KEY_FROM_REVIEW", true);
			newActivity.putExtra("KEY_TIMER_TIME_LAPSED", AccessibilityAnnouncer.getInstance().timeLapsed);
			newActivity.putExtra("KEY_IS_VERTIFY", showFrontHint);
			newActivity.putExtra("KEY_ENDORSEMENT_MESSAGE",
					rdcConfiguration.getEndorsementInstructions().getString());

			// A back capture receives the front image bounds recorded by the handler as left, top,
			// right, bottom.
			if (checkSide == 1002)
			{
				Rect rect = null;
				rect = PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC).checkRect;
				int[] r = new int [] {rect.left, rect.top, rect.right, rect.bottom};

				newActivity.putExtra("KEY_RECT_CHECK", r);
			}

			// The settings from the registration data container go only to MiSnapActivity. A
			// pixel width that is missing or not a number is left out, as processing skips it.
			if (!showFrontHint)
			{
				RDCRegistrationDataContainer rdcRegDetails = (RDCRegistrationDataContainer) SessionManager
						.getInstance()
						.getDataContainer(RDCRegistrationDataContainer.class.getName());

				if (null != rdcRegDetails)
				{
					newActivity.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY",
							rdcRegDetails.getCompressionQuality());
					try
					{
						newActivity.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH",
								Integer.valueOf(rdcRegDetails.getImageMaxPixelWidth()));
					} catch (NumberFormatException e)
					{
						Utils.logIfEnabled();
					}
					newActivity.putExtra("KEY_ENSENTA_IMAGE_FORMAT",
							rdcRegDetails.getImageFormat());
				}
				MiSnapSettings.prepareMiSnapIntent(getActivity(), newActivity,
						checkSide);
			}

			// The capture screen is started with request code 10003, and this screen finishes
			// right after.
			startActivityForResult(newActivity, 10003);

			finishActivity();
		} else
		{
			super.onClick(v);
		}
	}

	/**
	 * Rebuilds the review layout for the new configuration. The old views are removed, the layout
	 * is inflated again and bound by setupViews, and soft and then validation errors are applied
	 * again in the same order as in onActivityCreated, so the new views show the same state.
	 */
	@Override
	public final void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		((LinearLayout) view).removeAllViews();
		LayoutInflater inflaterlayout = LayoutInflater.from(this.getAppContext());
		View myInflatedView = inflaterlayout.inflate(R.layout.review_check_layout, null);
		((LinearLayout) view).addView(myInflatedView);
		setupViews();
		if (softErrors != null)
		{
			showSoftErrors();
		}
		if (vertifyErrors != null || serverErrors != null)
		{
			showValidationErrors();

		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Keeps the outer layout in the inherited view field, which onActivityCreated and
		// onConfigurationChanged cast to LinearLayout; it is inflated with no parent.
		return view = this.wrapInflater(inflater).inflate(R.layout.review_check_main_layout, null);
	}

	@Override
	public final void onPause()
	{
		// Set before the superclass runs, so any dialog request from this point on is deferred.
		paused = true;

		super.onPause();

	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Cleared only after the superclass resume; a deferred request is then replayed once with
		// the last remembered code.
		paused = false;

		if (pendingWhat == 1001)
		{
			pendingWhat = -1;
			showDialogWhenResumed(pendingCode);
		}
	}

	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept as the context for the AlertDialog in createDialog.
		this.hostActivity = this.getActivity();
	}
}
