/*
 * Shows battery details and an app-count scan on one screen, and offers a boost button that kills
 * other apps' background processes. onCreateView binds the views, registers batteryReceiver for
 * battery-change broadcasts and calls startScan; onDestroyView unregisters the receiver. Each
 * broadcast rewrites the health, status, charge-time, temperature, voltage, capacity and
 * remaining-time text. It also starts worker threads that step shared counter fields and post UI
 * updates through one main-thread Handler, each animation thread joining the one stored before it.
 * A boost click runs killBackgroundApps, then either opens PopUpAssociation after a two-second
 * progress dialog or, less than 60 seconds after the last accepted boost, shows an alert instead.
 */
package com.jaldenia.myandroidinfo;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

/**
 * All view fields are set in onCreateView before the receiver is registered, so broadcasts and
 * posted runnables can use them. The counter fields are written by background threads and read by
 * runnables on the main thread, with no locking between them.
 */
public class BatteryFragment extends Fragment {
	// animators for the remaining time text
	ObjectAnimator scaleXAnimator;
	ObjectAnimator scaleYAnimator;

	/**
	 * Gives the 50 ms buzz at the start of every boost click.
	 */
	Vibrator vibrator;

	// Buttons
	Button boostButton;

	/**
	 * Time of the most recent accepted boost. Later clicks measure their gap from it, and it is
	 * first set on the first click, so it is null until then.
	 */
	Date lastBoostTime;
	/**
	 * Shared by every progress animation thread and never reset, so it only ever counts upward;
	 * the posted runnables read it when they run on the main thread, not when they were posted.
	 */
	private int progressCounter = 0;
	// variables to make scaninng animation
	private int scanProgress = 0;
	// The last animation threads started; one never started counts as already done.
	private Thread progressThread = new Thread();
	private Thread scanThread = new Thread();
	/**
	 * These three counters step from 0 up to one past their totals on worker threads. A label
	 * shows whatever value a counter holds when its posted runnable runs.
	 */
	private int totalAppsCounter = 0;
	private int systemAppsCounter = 0;
	private int userAppsCounter = 0;
	private int fadeCounter = 0;
	/**
	 * True means the next tap on the temperature text switches it to Fahrenheit; each tap flips
	 * it.
	 */
	boolean showFahrenheit = true;
	// Handler
	private Handler handler = new Handler();
	// variables to check charge status and calculating trickle charging
	private int usbTrickleMinutes = 20;
	/**
	 * Extra minutes added to the trickle-charge estimate at 100%. Each trickle broadcast lowers
	 * them by one, down to a floor of 3 for the USB value (also used for wireless) and 2 for the
	 * AC value.
	 */
	private int acTrickleMinutes = 10;

	/**
	 * Only the first click skips the 60-second check, because lastBoostTime has no value before
	 * it.
	 */
	boolean isFirstBoost = true;
	/**
	 * Stays false after a rejected click, so lastBoostTime is not moved forward until a boost is
	 * accepted.
	 */
	boolean boostReady = true;
	private Date previousBoostTime = new Date();
	// variables
	private TextView progressText;
	private TextView remainingTimeText;
	private TextView totalAppsText;
	private TextView scanningText;
	private TextView systemAppsText;
	private TextView userAppsText;
	private TextView healthText;
	private TextView statusText;
	private TextView temperatureText;
	private TextView voltageText;
	private TextView technologyText;
	private TextView currentCapacityText;
	private TextView capacityText;
	private ProgressBar progressBar;
	private ProgressBar progressBarThin;
	private ImageView usbIcon;
	private ImageView acIcon;
	private ImageView wirelessIcon;
	private ImageView batteryIcon;

	/**
	 * Milliseconds the progress dialog stays up before it is dismissed and the pop-up activity
	 * starts.
	 */
	private static int dismissDelayMillis = 2000;

	/**
	 * Binds views and sets up the animation, receiver and click listener, then runs startScan
	 * synchronously on the main thread before returning the view. The receiver's first onReceive
	 * can touch the views, so they must all be bound before registration.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.activity_battery, container, false);

		// initialize the vibrator
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

		// Text Views
		progressText = (TextView) v.findViewById(R.id.txtProgress);
		remainingTimeText = (TextView) v.findViewById(R.id.txtRemainingVal);
		scanningText = (TextView) v.findViewById(R.id.txtScanningVal);
		totalAppsText = (TextView) v.findViewById(R.id.txtAllAppRunning);
		systemAppsText = (TextView) v.findViewById(R.id.txtSystemApp);
		userAppsText = (TextView) v.findViewById(R.id.txtUserApp);
		healthText = (TextView) v.findViewById(R.id.textHealth);
		statusText = (TextView) v.findViewById(R.id.textStatus);
		temperatureText = (TextView) v.findViewById(R.id.textTemperature);
		voltageText = (TextView) v.findViewById(R.id.textVoltage);
		technologyText = (TextView) v.findViewById(R.id.textTechnology);
		capacityText = (TextView) v.findViewById(R.id.textCapacity);
		currentCapacityText = (TextView) v.findViewById(R.id.textCurrentCapacity);

		// Progress Bar
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		progressBarThin = (ProgressBar) v.findViewById(R.id.progressBarThin);

		// Image View
		usbIcon = (ImageView) v.findViewById(R.id.imgUsbCharge);
		acIcon = (ImageView) v.findViewById(R.id.imgAcCharge);
		wirelessIcon = (ImageView) v.findViewById(R.id.imgWirelessCharge);
		batteryIcon = (ImageView) v.findViewById(R.id.imgBattery);

		// Buttons
		boostButton = (Button) v.findViewById(R.id.btnBoost);

		// Register Broadcast
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// Animate the text
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// ObjectAnimator exists from API 11, and GINGERBREAD_MR1 is API 10, so this branch
			// runs on API 11 and up. It grows the remaining-time text from its current scale to 2x
			// over 4 seconds; older devices get a fixed 25 sp size instead.
			scaleXAnimator = ObjectAnimator.ofFloat(remainingTimeText, "scaleX", 2f);
			scaleYAnimator = ObjectAnimator.ofFloat(remainingTimeText, "scaleY", 2f);
			scaleXAnimator.setDuration(4000);
			scaleYAnimator.setDuration(4000);
			scaleXAnimator.start();
			scaleYAnimator.start();
		} else {
			remainingTimeText.setTextSize(25);
		}

		// Boost button listener
		boostButton.setOnClickListener(new View.OnClickListener() {

			// Runs on the main thread, so the Handlers created below are bound to the main looper
			// and their delayed runnables can touch the UI.
			@Override
			public void onClick(View v) {
				vibrator.vibrate(50);
				// Runs on every click, including clicks that the 60-second check below rejects.
				killBackgroundApps();
				try {
					// The first click always boosts; it records both times as now, so a second
					// click 30 s later measures a 30 s gap.
					if (isFirstBoost) {
						lastBoostTime = new Date(System.currentTimeMillis());
						previousBoostTime = new Date(System.currentTimeMillis());
						// An indeterminate dialog with an empty title, closed by the delayed
						// runnable below.
						final ProgressDialog progressDialog = ProgressDialog.show(
								BatteryFragment.this.getContext(),
								"",
								BatteryFragment.this.getString(
										R.string.waitOptomize),
								true);
						try {
							// After dismissDelayMillis (2000 ms) the dialog is dismissed and
							// PopUpAssociation is started from the main thread.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									try {
										progressDialog.dismiss();
										// ICE_CREAM_SANDWICH_MR1 is API 15;
										// ActivityOptions.makeCustomAnimation and
										// startActivity(Intent, Bundle) need API 16, so older
										// devices start the activity without the slide animation.
										if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
											Intent intent = new Intent(BatteryFragment.this.getContext(),
													PopUpAssociation.class);
											Bundle bndlanimation = ActivityOptions
													.makeCustomAnimation(
															BatteryFragment.this.getContext(),
															R.anim.slide_in_left,
															R.anim.slide_out_left).toBundle();
                                            startActivity(intent, bndlanimation);
										} else {
                                            startActivity(new Intent(BatteryFragment.this.getContext(), PopUpAssociation.class));
										}
									} catch (ActivityNotFoundException e) {
										Log.e("exception", "" + e);

									} catch (IllegalStateException e) {
										Log.e("exception", "" + e);

									} catch (IllegalArgumentException e) {
										Log.e("exception", "" + e);

									} catch (SecurityException e) {
										Log.e("exception", "" + e);

									} catch (NullPointerException e) {
										Log.e("exception", "" + e);

									} catch (Exception e) {
										Log.e("exception", "" + e);
									}
								}
							}, dismissDelayMillis);
							// Reached only if posting the runnable did not throw, so a failed post
							// leaves the next click on the first-boost path.
							isFirstBoost = false;
						} catch (OutOfMemoryError e) {
							Log.e("exception", "" + e);

						} catch (SecurityException e) {
							Log.e("exception", "" + e);

						} catch (IllegalStateException e) {
							Log.e("exception", "" + e);

						} catch (ActivityNotFoundException e) {
							Log.e("exception", "" + e);

						} catch (NullPointerException e) {
							Log.e("exception", "" + e);

						} catch (RuntimeException e) {
							Log.e("exception", "" + e);

						} catch (Exception e) {
							Log.e("exception", "" + e);
						}
					} else {
						// Only after an accepted boost does previousBoostTime (that boost's time)
						// become the new reference. Trace: accepted at 0 s, click at 30 s gives a
						// gap of 30 and is rejected, click at 50 s still measures from 0 (gap 50)
						// and is rejected, click at 70 s (gap 70) is accepted.
						if (boostReady) {
							lastBoostTime = previousBoostTime;
						}
						previousBoostTime = new Date(System.currentTimeMillis());
						Date date2 = new Date(System.currentTimeMillis());
						long diff = date2.getTime() - lastBoostTime.getTime();
						long diffSeconds = diff / 1000;
						Log.i("Difference: ", diff + " " + lastBoostTime + " " + date2 + " " + diffSeconds);
						// Integer division truncates, so a gap of 59 999 ms gives 59 seconds and
						// is rejected, while 60 000 ms gives 60 and is accepted.
						if (diffSeconds <= 59) {
							new AlertDialog.Builder(
									BatteryFragment.this.getContext())
									.setIcon(R.drawable.exclamation_4)
									.setTitle(
											BatteryFragment.this.getString(R.string.alert))
									.setMessage(
											BatteryFragment.this.getString(R.string.alertOptimize))
									.setPositiveButton(
											BatteryFragment.this.getString(R.string.btnOk),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.cancel();
												}
											}).show();
							// Keeps lastBoostTime pinned to the last accepted boost for the
							// following clicks.
							boostReady = false;
						} else {
							// CREATE POP UP ACTIVITY WITH PROGRESSDIALOG
							final ProgressDialog progressDialog = ProgressDialog.show(
									BatteryFragment.this.getContext(),
									"",
									BatteryFragment.this.getString(
											R.string.waitOptomize),
									true);
							try {
								new Handler().postDelayed(
										new Runnable() {
											public void run() {
												try {
													progressDialog.dismiss();
													if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
														Intent intent = new Intent(BatteryFragment.this.getContext(), PopUpAssociation.class);
														Bundle bndlanimation = ActivityOptions
																.makeCustomAnimation(
																		BatteryFragment.this.getContext(),
																		R.anim.slide_in_left,
																		R.anim.slide_out_left).toBundle();
														startActivity(intent, bndlanimation);
													} else {
                                                        startActivity(new Intent(BatteryFragment.this.getContext(), PopUpAssociation.class));
													}
												} catch (ActivityNotFoundException e) {
													Log.e("exception", "" + e);

												} catch (IllegalStateException e) {
													Log.e("exception", "" + e);

												} catch (IllegalArgumentException e) {
													Log.e("exception", "" + e);

												} catch (SecurityException e) {
													Log.e("exception", "" + e);

												} catch (NullPointerException e) {
													Log.e("exception", "" + e);

												} catch (Exception e) {
													Log.e("exception", "" + e);
												}
											}
										}, dismissDelayMillis);
								// Lets the next click take this click's time, already stored in
								// previousBoostTime, as its reference.
								boostReady = true;
							} catch (OutOfMemoryError e) {
								Log.e("exception", "" + e);

							} catch (SecurityException e) {
								Log.e("exception", "" + e);

							} catch (IllegalStateException e) {
								Log.e("exception", "" + e);

							} catch (ActivityNotFoundException e) {
								Log.e("exception", "" + e);

							} catch (NullPointerException e) {
								Log.e("exception", "" + e);

							} catch (RuntimeException e) {
								Log.e("exception", "" + e);

							} catch (Exception e) {
								Log.e("exception", "" + e);
							}
						}
					}
				} catch (SecurityException e) {
					Log.e("exception", "" + e);

				} catch (IllegalArgumentException e) {
					Log.e("exception", "" + e);

				} catch (ActivityNotFoundException e) {
					Log.e("exception", "" + e);

				} catch (NullPointerException e) {
					Log.e("exception", "" + e);

				} catch (RuntimeException e) {
					Log.e("exception", "" + e);

				} catch (Exception e) {
					Log.e("exception", "" + e);
				}

			}
		});

		// The package queries in startScan block the main thread before the view is returned; only
		// the counter animations run on worker threads.
		startScan();
		return v;
	}

	/**
	 * Unregistering here pairs with the registration in onCreateView, so the receiver stops
	 * writing to views that are being torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered with each new view in onCreateView.
		getActivity().unregisterReceiver(batteryReceiver);
	}

	// Counts installed apps and animates the app counters
	public void startScan() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (fadeCounter <= 255) {
						handler.post(new Runnable() {

							@Override
							public void run() {

							}

						});
						try {
							Thread.sleep(20);

						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							Log.e("exception", "" + e);

						} catch (ActivityNotFoundException e) {
							Log.e("exception", "" + e);

						} catch (SecurityException e) {
							Log.e("exception", "" + e);

						} catch (NullPointerException e) {
							Log.e("exception", "" + e);

						} catch (Exception e) {
							Log.e("exception", "" + e);
						}

						fadeCounter++;
					}
				} catch (OutOfMemoryError e) {
					Log.e("exception", "" + e);

				} catch (SecurityException e) {
					Log.e("exception", "" + e);

				} catch (IllegalStateException e) {
					Log.e("exception", "" + e);

				} catch (ActivityNotFoundException e) {
					Log.e("exception", "" + e);

				} catch (NullPointerException e) {
					Log.e("exception", "" + e);

				} catch (RuntimeException e) {
					Log.e("exception", "" + e);

				} catch (Exception e) {
					Log.e("exception", "" + e);
				}

			}
		});
		thread.start();
		try {
			// GET_META_DATA only adds metadata to each entry; the list is the same set of
			// installed packages either way.
			PackageManager pm = getActivity().getPackageManager();
			List<ApplicationInfo> packages = pm
					.getInstalledApplications(PackageManager.GET_META_DATA);
			// Every installed package counts once in total and in exactly one of system or user,
			// so total equals system plus user.
			int total = 0;
			int system = 0;
			int user = 0;

			// System here means signed with the same first certificate as the "android" package
			// (see isSystemApp), not the FLAG_SYSTEM bit that killBackgroundApps tests.
			for (ApplicationInfo appInfo : packages) {

				// The lookup is by package name.
				if (isSystemApp(appInfo.packageName)) {
					system++;
				} else {
					user++;
				}
				total++;
			}
			try {
				final int totalFinal = total;
				// Counts totalAppsCounter up on a worker thread so the label appears to tick
				// upward; the final count is captured in totalFinal because the lambda needs an
				// effectively final value.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs totalFinal + 1 times (0 through totalFinal) and leaves the
							// counter at totalFinal + 1.
							while (totalAppsCounter <= totalFinal) {
								try {
									handler.post(new Runnable() {

										@Override
										public void run() {
											try {
												// Uses the string resource plus the counter,
												// replacing the literal text set right after the
												// thread starts.
												totalAppsText
														.setText(BatteryFragment.this.getString(
																R.string.totalApps)
																+ totalAppsCounter);
											} catch (OutOfMemoryError e) {
												Log.e("exception", "" + e);

											} catch (SecurityException e) {
												Log.e("exception", "" + e);

											} catch (IllegalStateException e) {
												Log.e("exception", "" + e);

											} catch (ActivityNotFoundException e) {
												Log.e("exception", "" + e);

											} catch (NullPointerException e) {
												Log.e("exception", "" + e);

											} catch (RuntimeException e) {
												Log.e("exception", "" + e);

											} catch (Exception e) {
												Log.e("exception", "" + e);
											}

										}

									});
									// 10 ms per step, so 150 apps animate in about 1.5 seconds;
									// the system and user counters use 20 ms.
									Thread.sleep(10);
								} catch (IllegalStateException e) {
									Log.e("exception", "" + e);

								} catch (SecurityException e) {
									Log.e("exception", "" + e);

								} catch (IllegalArgumentException e) {
									Log.e("exception", "" + e);

								} catch (ActivityNotFoundException e) {
									Log.e("exception", "" + e);

								} catch (NullPointerException e) {
									Log.e("exception", "" + e);

								} catch (RuntimeException e) {
									Log.e("exception", "" + e);

								} catch (Exception e) {
									Log.e("exception", "" + e);
								}
								totalAppsCounter++;
							}
						} catch (OutOfMemoryError e) {
							Log.e("exception", "" + e);

						} catch (SecurityException e) {
							Log.e("exception", "" + e);

						} catch (IllegalStateException e) {
							Log.e("exception", "" + e);

						} catch (ActivityNotFoundException e) {
							Log.e("exception", "" + e);

						} catch (NullPointerException e) {
							Log.e("exception", "" + e);

						} catch (RuntimeException e) {
							Log.e("exception", "" + e);

						} catch (Exception e) {
							Log.e("exception", "" + e);
						}

					}
				});
				t.start();

			} catch (IllegalStateException e) {
				Log.e("exception", "" + e);

			} catch (SecurityException e) {
				Log.e("exception", "" + e);

			} catch (IllegalArgumentException e) {
				Log.e("exception", "" + e);

			} catch (ActivityNotFoundException e) {
				Log.e("exception", "" + e);

			} catch (NullPointerException e) {
				Log.e("exception", "" + e);

			} catch (RuntimeException e) {
				Log.e("exception", "" + e);

			} catch (Exception e) {
				Log.e("exception", "" + e);
			}
			// Set at once on the main thread, then overwritten by the animation's posts as they
			// arrive.
			totalAppsText.setText("Total Apps Running: " + total);
			try {
				final int systemFinal = system;
				// Same pattern as the total counter, for the platform-signed count, at 20 ms per
				// step.
				Thread systemThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							while (systemAppsCounter <= systemFinal) {
								try {
									handler.post(new Runnable() {

										@Override
										public void run() {
											try {
												systemAppsText
														.setText(BatteryFragment.this.getString(
																R.string.systemApps)
																+ systemAppsCounter);
											} catch (OutOfMemoryError e) {
												Log.e("exception", "" + e);

											} catch (SecurityException e) {
												Log.e("exception", "" + e);

											} catch (IllegalStateException e) {
												Log.e("exception", "" + e);

											} catch (ActivityNotFoundException e) {
												Log.e("exception", "" + e);

											} catch (NullPointerException e) {
												Log.e("exception", "" + e);

											} catch (RuntimeException e) {
												Log.e("exception", "" + e);

											} catch (Exception e) {
												Log.e("exception", "" + e);
											}

										}

									});
									Thread.sleep(20);
								} catch (IllegalStateException e) {
									Log.e("exception", "" + e);

								} catch (SecurityException e) {
									Log.e("exception", "" + e);

								} catch (IllegalArgumentException e) {
									Log.e("exception", "" + e);

								} catch (ActivityNotFoundException e) {
									Log.e("exception", "" + e);

								} catch (NullPointerException e) {
									Log.e("exception", "" + e);

								} catch (RuntimeException e) {
									Log.e("exception", "" + e);

								} catch (Exception e) {
									Log.e("exception", "" + e);
								}
								systemAppsCounter++;
							}
						} catch (OutOfMemoryError e) {
							Log.e("exception", "" + e);

						} catch (SecurityException e) {
							Log.e("exception", "" + e);

						} catch (IllegalStateException e) {
							Log.e("exception", "" + e);

						} catch (ActivityNotFoundException e) {
							Log.e("exception", "" + e);

						} catch (NullPointerException e) {
							Log.e("exception", "" + e);

						} catch (RuntimeException e) {
							Log.e("exception", "" + e);

						} catch (Exception e) {
							Log.e("exception", "" + e);
						}

					}
				});
				systemThread.start();
			} catch (IllegalStateException e) {
				Log.e("exception", "" + e);

			} catch (SecurityException e) {
				Log.e("exception", "" + e);

			} catch (IllegalArgumentException e) {
				Log.e("exception", "" + e);

			} catch (ActivityNotFoundException e) {
				Log.e("exception", "" + e);

			} catch (NullPointerException e) {
				Log.e("exception", "" + e);

			} catch (RuntimeException e) {
				Log.e("exception", "" + e);

			} catch (Exception e) {
				Log.e("exception", "" + e);
			}

			// Immediate literal text, replaced by the animated resource-based text once the posts
			// run.
			systemAppsText.setText("System Apps: " + system);
			// User Apps
			try {
				final int userFinal = user;
				// Same pattern again for the user count, at 20 ms per step.
				Thread userThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							while (userAppsCounter <= userFinal) {
								try {
									handler.post(new Runnable() {

										@Override
										public void run() {
											try {
												userAppsText.setText(BatteryFragment.this.getString(
														R.string.userApps)
														+ userAppsCounter);
											} catch (OutOfMemoryError e) {
												Log.e("exception", "" + e);

											} catch (SecurityException e) {
												Log.e("exception", "" + e);

											} catch (IllegalStateException e) {
												Log.e("exception", "" + e);

											} catch (ActivityNotFoundException e) {
												Log.e("exception", "" + e);

											} catch (NullPointerException e) {
												Log.e("exception", "" + e);

											} catch (RuntimeException e) {
												Log.e("exception", "" + e);

											} catch (Exception e) {
												Log.e("exception", "" + e);
											}

										}

									});
									Thread.sleep(20);
								} catch (IllegalStateException e) {
									Log.e("exception", "" + e);

								} catch (SecurityException e) {
									Log.e("exception", "" + e);

								} catch (IllegalArgumentException e) {
									Log.e("exception", "" + e);

								} catch (ActivityNotFoundException e) {
									Log.e("exception", "" + e);

								} catch (NullPointerException e) {
									Log.e("exception", "" + e);

								} catch (RuntimeException e) {
									Log.e("exception", "" + e);

								} catch (Exception e) {
									Log.e("exception", "" + e);
								}
								userAppsCounter++;
							}
						} catch (OutOfMemoryError e) {
							Log.e("exception", "" + e);

						} catch (SecurityException e) {
							Log.e("exception", "" + e);

						} catch (IllegalStateException e) {
							Log.e("exception", "" + e);

						} catch (ActivityNotFoundException e) {
							Log.e("exception", "" + e);

						} catch (NullPointerException e) {
							Log.e("exception", "" + e);

						} catch (RuntimeException e) {
							Log.e("exception", "" + e);

						} catch (Exception e) {
							Log.e("exception", "" + e);
						}

					}
				});
				userThread.start();
			} catch (IllegalStateException e) {
				Log.e("exception", "" + e);

			} catch (SecurityException e) {
				Log.e("exception", "" + e);

			} catch (IllegalArgumentException e) {
				Log.e("exception", "" + e);

			} catch (ActivityNotFoundException e) {
				Log.e("exception", "" + e);

			} catch (NullPointerException e) {
				Log.e("exception", "" + e);

			} catch (RuntimeException e) {
				Log.e("exception", "" + e);

			} catch (Exception e) {
				Log.e("exception", "" + e);
			}

			// Unlike the other two immediate labels, this one uses the same string resource as its
			// animation.
			userAppsText
					.setText(getString(
							R.string.userApps)
							+ user);
		} catch (SecurityException e) {
			Log.e("exception", "" + e);

		} catch (IllegalArgumentException e) {
			Log.e("exception", "" + e);

		} catch (ActivityNotFoundException e) {
			Log.e("exception", "" + e);

		} catch (NullPointerException e) {
			Log.e("exception", "" + e);

		} catch (RuntimeException e) {
			Log.e("exception", "" + e);

		} catch (Exception e) {
			Log.e("exception", "" + e);
		}
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state at
	 * once and later calls follow each battery change. onReceive runs on the main thread, so it
	 * updates views directly and stores each new animation thread in a field before the next
	 * broadcast reads it.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Codes that match no case below leave these empty, so the matching label is cleared
			// rather than kept.
			String health = "";
			String statusString = "";
			try {
				// Battery extras
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int temperature = intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, -1);
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
						-1);
				int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,
						0);
				// Read through the extras Bundle, so a missing key gives false and null rather
				// than a default value.
				boolean present = intent.getExtras().getBoolean(
						BatteryManager.EXTRA_PRESENT);
				String technology = intent.getExtras().getString(
						BatteryManager.EXTRA_TECHNOLOGY);

				// charging variables
				boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
				boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
				boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

				// Health
				int healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
						-1);
				// Each case is a separate if; the codes are distinct, so at most one assignment
				// runs.
				if (healthCode == BatteryManager.BATTERY_HEALTH_COLD) {
					health = ctx
							.getString(R.string.cold);
				}
				if (healthCode == BatteryManager.BATTERY_HEALTH_DEAD) {
					health = ctx
							.getString(R.string.dead);
				}
				if (healthCode == BatteryManager.BATTERY_HEALTH_GOOD) {
					health = ctx
							.getString(R.string.good);
				}
				if (healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
					health = ctx
							.getString(R.string.overVoltage);
				}
				if (healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
					health = ctx
							.getString(R.string.overHeated);
				}
				if (healthCode == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
					health = ctx
							.getString(R.string.healthNotKnown);
				}
				if (healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
					health = ctx
							.getString(R.string.healthUnknown);
				}

				// Written before the status and charging steps so a failure further on still
				// leaves health updated.
				healthText.setText(health);
				// Status
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						-1);
				// Same single-match pattern as health; an unlisted code leaves the status empty.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					statusString = ctx
							.getString(R.string.charging);
				}
				if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
					statusString = ctx
							.getString(R.string.disCharging);
				}
				if (status == BatteryManager.BATTERY_STATUS_FULL) {
					statusString = ctx
							.getString(R.string.batteryFull);
				}
				if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
					statusString = ctx
							.getString(R.string.notCharging);
				}
				if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
					statusString = ctx
							.getString(R.string.statusUnknown);
				}

				// The charging branches below append to this text and, in the trickle case, reset
				// it to statusString before appending again.
				statusText.setText(statusString);

				// Rough charge-time estimate, counted up to 104 rather than 100: 3 minutes per
				// percent on AC, 5 on USB. The figure before "h" is the quotient by 60 and the one
				// before "m" the remainder. Example at level 50:
				// AC 54 * 3 = 162 gives "2h 42m"; USB 54 * 5 = 270 gives "4h 30m".
				int timeAc = 104 - level;
				int acHours = (timeAc * 3) / 60;
				int acMinutes = (timeAc * 3) % 60;
				int timeUSb = 104 - level;
				int usbHours = (timeUSb * 5) / 60;
				int usbMinutes = (timeUSb * 5) % 60;

				// Only USB, AC and wireless are handled; a positive plugged value outside these
				// three leaves the icons and status as they are.
				if (plugged > 0) {
					// Shows only the USB icon and appends the USB estimate, 5 minutes per percent
					// counted to 104.
					if (usbCharge) {
						usbIcon.setVisibility(ImageView.VISIBLE);
						usbIcon.setImageResource(R.drawable.usb_green3);
						acIcon.setVisibility(ImageView.INVISIBLE);
						wirelessIcon.setVisibility(ImageView.INVISIBLE);
						batteryIcon.setVisibility(ImageView.INVISIBLE);
						statusText.append(" (" + "USB" + ")");
						statusText
								.append("\n"
										+ ctx.getString(R.string.charging_left)
										+ "\n" + usbHours + "h "
										+ usbMinutes + "m");

						// Both checks sit under level 100, so lower levels only ever show the
						// plain estimate.
						if (level == 100) {
							if (status == BatteryManager.BATTERY_STATUS_FULL) {
								statusText.append("\n"
										+ ctx.getString(R.string.batteryFull));
							}
							// Trickle Charge...it was almost full and now it is
							// charging
							if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
								// At level 100 the base is 104 - 100 = 4 minutes plus the trickle
								// minutes: with 20 that is 24, shown as "0h 24m (Trickle Charge)".
								int timeUSB_Trickle = (104 - level)
										+ usbTrickleMinutes;
								int usbTrickleHours = (timeUSB_Trickle) / 60;
								int usbTrickleRemainMinutes = (timeUSB_Trickle) % 60;
								statusText.setText(statusString);
								statusText.append(" (" + "USB" + ")");
								statusText
										.append("\n"
												+ ctx.getString(R.string.charging_left)
												+ "\n"
												+ usbTrickleHours
												+ "h "
												+ usbTrickleRemainMinutes
												+ "m (Trickle Charge)");
								// After 17 trickle broadcasts the value reaches 3 and stays there,
								// giving a floor of "0h 7m".
								usbTrickleMinutes--;
								if (usbTrickleMinutes < 3) {
									usbTrickleMinutes = 3;
								}
							}
						}
					} else if (acCharge) {
						// AC branch: same layout as USB but with the 3-minutes-per-percent
						// estimate.
						acIcon.setVisibility(ImageView.VISIBLE);
						acIcon.setImageResource(R.drawable.ac_green3);
						wirelessIcon.setVisibility(ImageView.INVISIBLE);
						usbIcon.setVisibility(ImageView.INVISIBLE);
						batteryIcon.setVisibility(ImageView.INVISIBLE);
						statusText.append(" (" + "AC" + ")");
						statusText
								.append("\n"
										+ ctx.getString(R.string.charging_left)
										+ "\n" + acHours + "h "
										+ acMinutes + "m");
						if (level == 100) {
							if (status == BatteryManager.BATTERY_STATUS_FULL) {
								statusText.append("\n"
										+ ctx.getString(R.string.batteryFull));
							}
							// Trickle Charge...it was almost full and now it is
							// charging
							if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
								// At level 100 with the starting 10 trickle minutes: 4 + 10 = 14,
								// shown as "0h 14m"; the floor of 2 gives "0h 6m".
								int timeAC_Trickle = (104 - level)
										+ acTrickleMinutes;
								int acTrickleHours = (timeAC_Trickle) / 60;
								int acTrickleRemainMinutes = (timeAC_Trickle) % 60;
								statusText.setText(statusString);
								statusText.append(" (" + "AC" + ")");
								statusText
										.append("\n"
												+ ctx.getString(R.string.charging_left)
												+ "\n"
												+ acTrickleHours
												+ "h "
												+ acTrickleRemainMinutes
												+ "m (Trickle Charge)");
								acTrickleMinutes--;
								if (acTrickleMinutes < 2) {
									acTrickleMinutes = 2;
								}

							}
						}
					} else if (wirelessCharge) { // Wireless Charging
						// The wireless branch shows the USB-derived hours and minutes and steps
						// the same usbTrickleMinutes field as the USB branch.
						wirelessIcon.setVisibility(ImageView.VISIBLE);
						wirelessIcon.setImageResource(R.drawable.wireless_green3);
						usbIcon.setVisibility(ImageView.INVISIBLE);
						acIcon.setVisibility(ImageView.INVISIBLE);
						batteryIcon.setVisibility(ImageView.INVISIBLE);
						statusText.append(" (" + "Wireless" + ")");
						statusText
								.append("\n"
										+ ctx.getString(R.string.charging_left)
										+ "\n" + usbHours
										+ "h " + usbMinutes
										+ "m");

						if (level == 100) {
							if (status == BatteryManager.BATTERY_STATUS_FULL) {
								statusText.append("\n"
										+ ctx.getString(R.string.batteryFull));
							}

							// Trickle Charge...it was almost full and now it is
							// charging
							if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
								// Uses usbTrickleMinutes, so trickle broadcasts on USB and
								// wireless both count down one shared value.
								int timeWireless = (104 - level)
										+ usbTrickleMinutes;
								int wirelessHours = (timeWireless) / 60;
								int wirelessMinutes = (timeWireless) % 60;
								statusText.setText(statusString);
								statusText.append(" (" + "Wireless" + ")");
								statusText
										.append("\n"
												+ ctx.getString(R.string.charging_left)
												+ "\n"
												+ wirelessHours
												+ "h "
												+ wirelessMinutes
												+ "m (Trickle Charge)");
								usbTrickleMinutes--;
								if (usbTrickleMinutes < 3) {
									usbTrickleMinutes = 3;
								}
							}
						}
					}
				} else {
					// Battery Image
					batteryIcon.setVisibility(ImageView.VISIBLE);
					// Not charging: shows the battery icon and hides all three charger icons.
					batteryIcon
							.setImageResource(R.drawable.battery_green3);
					usbIcon.setVisibility(ImageView.INVISIBLE);
					acIcon.setVisibility(ImageView.INVISIBLE);
					wirelessIcon.setVisibility(ImageView.INVISIBLE);
				}
				// Temperature
				// Show Celsious (Fahrenheit = 9 / 5 * Celsious + 32)
				float tempCelsius = ((float) temperature / 10);
				// EXTRA_TEMPERATURE is in tenths of a degree Celsius: 305 becomes 30.5 °C, and 9 *
				// 30.5 / 5 + 32 = 86.9 °F.
				final float tempFahrenheit = 9.0f * tempCelsius / 5.0f + 32;
				String temperatureFahrenheitString = String.format("%.1f",
						tempFahrenheit);

				// Voltage
				float voltageFloat = ((float) voltage / 1000);
				// EXTRA_VOLTAGE is in millivolts: 4200 becomes 4.2 and is shown as "4.20 V".
				// String.format uses the default locale's decimal separator.
				String voltageString = String.format("%.2f", voltageFloat);
				voltageText.setText(voltageString + " V");

				// Temperature
				temperatureText.setText(tempCelsius + " \u00b0C");
				// Each broadcast replaces this listener, so a tap converts the values from the
				// latest broadcast; showFahrenheit keeps its state across broadcasts.
				temperatureText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (showFahrenheit) {
							temperatureText
									.setText(temperatureFahrenheitString
											+ " \u00b0F");
							showFahrenheit = false;
						} else {
							temperatureText.setText(tempCelsius
									+ " \u00b0C");
							showFahrenheit = true;
						}

					}
				});

				// Technology
				technologyText.setText(technology);

				// Start thin Progress Bar
				try {
					// The thread stored by the previous broadcast is captured before scanThread is
					// overwritten, so the new thread waits for it and scan animations never
					// overlap.
					final Thread previousScan = scanThread;
					Thread t2 = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								previousScan.join();
								// scanProgress is never reset, so the scan text plays once per
								// fragment: 101 steps of 50 ms, about 5 s. Threads started by
								// later broadcasts wait for it, then exit at once.
								while (scanProgress <= 100) {
									try {
										// The runnable reads scanProgress when it runs, which may
										// already be one step ahead of the value at the time of
										// posting.
										handler.post(new Runnable() {

											@Override
											public void run() {
												try {
													progressBarThin
															.setProgress(scanProgress);
													// Thresholds give "Running Apps" for 0-29, then one
													// label per band of ten; at exactly 100 no branch
													// matches, so the last label stays up.
													if (scanProgress < 30) {
														scanningText
																.setText("Running Apps");
													} else if (scanProgress < 40) {
														scanningText
																.setText("Bluetooth");
													} else if (scanProgress < 50) {
														scanningText
																.setText("Sensors");
													} else if (scanProgress < 60) {
														scanningText
																.setText("WLan");
													} else if (scanProgress < 70) {
														scanningText
																.setText("Malicious Apps");
													} else if (scanProgress < 80) {
														scanningText
																.setText("Sreen");
													} else if (scanProgress < 90) {
														scanningText
																.setText("Savings Options");
													} else if (scanProgress < 100) {
														scanningText
																.setText(BatteryFragment.this.getString(R.string.complete));
													}
												} catch (OutOfMemoryError e) {
													Log.e("exception", "" + e);

												} catch (SecurityException e) {
													Log.e("exception", "" + e);

												} catch (IllegalStateException e) {
													Log.e("exception", "" + e);

												} catch (ActivityNotFoundException e) {
													Log.e("exception", "" + e);

												} catch (NullPointerException e) {
													Log.e("exception", "" + e);

												} catch (RuntimeException e) {
													Log.e("exception", "" + e);

												} catch (Exception e) {
													Log.e("exception", "" + e);
												}
											}

										});
										// 50 ms per step is what sets the scan's total length.
										Thread.sleep(50);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										Log.e("exception", "" + e);

									} catch (ActivityNotFoundException e) {
										Log.e("exception", "" + e);

									} catch (SecurityException e) {
										Log.e("exception", "" + e);

									} catch (NullPointerException e) {
										Log.e("exception", "" + e);

									} catch (Exception e) {
										Log.e("exception", "" + e);
									}
									scanProgress++;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
					// Stored before start() so the next broadcast, also delivered on the main
					// thread, joins this thread and not an older one.
					scanThread = t2;
					t2.start();

				} catch (OutOfMemoryError e) {
					Log.e("exception", "" + e);

				} catch (SecurityException e) {
					Log.e("exception", "" + e);

				} catch (IllegalStateException e) {
					Log.e("exception", "" + e);

				} catch (ActivityNotFoundException e) {
					Log.e("exception", "" + e);

				} catch (NullPointerException e) {
					Log.e("exception", "" + e);

				} catch (RuntimeException e) {
					Log.e("exception", "" + e);

				} catch (Exception e) {
					Log.e("exception", "" + e);
				}

				// Animate the main Progress Bar up to the current level
				try {
					final int levelFinal1 = level;
					// Same chaining as the scan thread: the new animation waits for the previous
					// one so only one thread steps progressCounter at a time.
					final Thread previousProgress = progressThread;
					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								// Example: the first broadcast at level 80 steps 0 to 80 and
								// leaves the counter at 81; a later broadcast at 80 does nothing,
								// while one at 82 steps 81 and 82.
								previousProgress.join();
								// progressCounter is never reset. The first broadcast animates
								// from 0 up to the level at 30 ms per step. Later broadcasts wait
								// for the animation before theirs, then continue only if the
								// level has risen past where it stopped.
								while (progressCounter <= levelFinal1) {
									handler.post(new Runnable() {

										@Override
										public void run() {
											try {
												// The bar and the number both show the counter value
												// when this runs on the main thread.
												progressBar
														.setProgress(progressCounter);
												progressText.setText(""
														+ progressCounter);
											} catch (OutOfMemoryError e) {
												Log.e("exception", "" + e);

											} catch (SecurityException e) {
												Log.e("exception", "" + e);

											} catch (IllegalStateException e) {
												Log.e("exception", "" + e);

											} catch (ActivityNotFoundException e) {
												Log.e("exception", "" + e);

											} catch (NullPointerException e) {
												Log.e("exception", "" + e);

											} catch (RuntimeException e) {
												Log.e("exception", "" + e);

											} catch (Exception e) {
												Log.e("exception", "" + e);
											}
										}

									});
									try {
										Thread.sleep(30);
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										Log.e("exception", "" + e);

									} catch (ActivityNotFoundException e) {
										Log.e("exception", "" + e);

									} catch (SecurityException e) {
										Log.e("exception", "" + e);

									} catch (NullPointerException e) {
										Log.e("exception", "" + e);

									} catch (Exception e) {
										Log.e("exception", "" + e);
									}

									progressCounter++;
								}
							} catch (OutOfMemoryError e) {
								Log.e("exception", "" + e);

							} catch (SecurityException e) {
								Log.e("exception", "" + e);

							} catch (IllegalStateException e) {
								Log.e("exception", "" + e);

							} catch (ActivityNotFoundException e) {
								Log.e("exception", "" + e);

							} catch (NullPointerException e) {
								Log.e("exception", "" + e);

							} catch (RuntimeException e) {
								Log.e("exception", "" + e);

							} catch (Exception e) {
								Log.e("exception", "" + e);
							}
						}

					});
					// Stored before start() for the same reason as scanThread: the next broadcast
					// must join this thread.
					progressThread = t;
					t.start();

				} catch (OutOfMemoryError e) {
					Log.e("exception", "" + e);

				} catch (SecurityException e) {
					Log.e("exception", "" + e);

				} catch (IllegalStateException e) {
					Log.e("exception", "" + e);

				} catch (ActivityNotFoundException e) {
					Log.e("exception", "" + e);

				} catch (NullPointerException e) {
					Log.e("exception", "" + e);

				} catch (RuntimeException e) {
					Log.e("exception", "" + e);

				} catch (Exception e) {
					Log.e("exception", "" + e);
				}

				// Shows the real level at once; the animation's posts then overwrite it with
				// counter values until they catch up.
				progressText.setText(level + "");
				int remainingHours = 0;
				int remainingMinutes = 0;

				// uses reflection to get PowerProfile from libraries
				Object mPowerProfile = null;
				try {
					// PowerProfile is a non-public platform class reached by reflection; if the
					// lookup or constructor fails, the trace is printed and mPowerProfile stays
					// null.
					mPowerProfile = Class
							.forName("com.android.internal.os.PowerProfile")
							.getConstructor(Context.class).newInstance(ctx);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Now get a few statistics.
				try {
					// getAveragePower("battery.capacity") gives the rated capacity in mAh as a
					// Double. Invoking it on a null mPowerProfile throws, and the catch below then
					// leaves the capacity and remaining-time texts unchanged.
					double batteryCapacity = (double) Class
							.forName("com.android.internal.os.PowerProfile")
							.getMethod("getAveragePower", String.class)
							.invoke(mPowerProfile, "battery.capacity");
					// Scales the rated capacity by the level: 50% of 3000 mAh gives 1500 mAh.
					double currentCapacity = ((double) level * batteryCapacity) / 100;

					// Values under 100 are shown as the batteryPower string on both capacity
					// labels instead of an mAh figure.
					if (batteryCapacity < 100) {
						capacityText
								.setText(BatteryFragment.this.getString(R.string.batteryPower));
						currentCapacityText
								.setText(BatteryFragment.this.getString(R.string.batteryPower));
					} else {
						capacityText.setText(String
								.format("%.0f", batteryCapacity) + " mAh");
						currentCapacityText.setText(String.format("%.0f",
								currentCapacity) + " mAh");
					}

					// Minutes of remaining time per percent grow with capacity: 10 below 1800,
					// then 15, 25, 35, and 45 from 3300 up. Example: 3000 mAh at level 60 gives 60
					// * 35 = 2100 minutes, shown as "35h 0m".
					if (batteryCapacity < 1800) {
						remainingHours = (level * 10) / 60;
						remainingMinutes = (level * 10) % 60;

						remainingTimeText.setText(remainingHours + "h "
								+ remainingMinutes + "m");
					} else if (batteryCapacity > 1799
							&& batteryCapacity < 2300) {

						remainingHours = (level * 15) / 60;
						remainingMinutes = (level * 15) % 60;

						remainingTimeText.setText(remainingHours + "h "
								+ remainingMinutes + "m");
					} else if (batteryCapacity > 2299
							&& batteryCapacity < 2800) {

						remainingHours = (level * 25) / 60;
						remainingMinutes = (level * 25) % 60;

						remainingTimeText.setText(remainingHours + "h "
								+ remainingMinutes + "m");
					} else if (batteryCapacity > 2799
							&& batteryCapacity < 3300) {

						remainingHours = (level * 35) / 60;
						remainingMinutes = (level * 35) % 60;

						remainingTimeText.setText(remainingHours + "h "
								+ remainingMinutes + "m");
					} else if (batteryCapacity > 3299) {

						remainingHours = (level * 45) / 60;
						remainingMinutes = (level * 45) % 60;

						remainingTimeText.setText(remainingHours + "h "
								+ remainingMinutes + "m");
					} else {
						// Fallback for a capacity that fits none of the bands above, using 15
						// minutes per percent.
						remainingHours = (level * 15) / 60;
						remainingMinutes = (level * 15) % 60;

						remainingTimeText.setText(remainingHours + "h "
								+ remainingMinutes + "m");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				Log.e("exception", "" + e);

			} catch (IllegalArgumentException e) {
				Log.e("exception", "" + e);

			} catch (ActivityNotFoundException e) {
				Log.e("exception", "" + e);

			} catch (NullPointerException e) {
				Log.e("exception", "" + e);

			} catch (RuntimeException e) {
				Log.e("exception", "" + e);

			} catch (Exception e) {
				Log.e("exception", "" + e);
			}
		}
	};

	// Apps manager functions

	public void killBackgroundApps() {
		// Walks every installed package and asks ActivityManager to kill the background processes
		// of each one that lacks the FLAG_SYSTEM bit, skipping this app's own package. Any
		// exception ends the loop early and is only logged.
		try {
			final PackageManager packageManager = getActivity().getPackageManager();
			// get a list of installed apps.
			List<ApplicationInfo> packages = packageManager
					.getInstalledApplications(0);
			ActivityManager mActivityManager = (ActivityManager) getActivity()
					.getSystemService(Context.ACTIVITY_SERVICE);
			String mypackage = getActivity().getApplicationContext()
					.getPackageName();
			for (ApplicationInfo appInfo : packages) {
				// FLAG_SYSTEM is bit value 1, so masking and comparing with 1 tests exactly that
				// bit.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
					continue;
				// Skipping this app's own package keeps the boost from killing this app's own
				// processes.
				if (appInfo.packageName.equals(mypackage))
					continue;
				// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; without
				// it a SecurityException is thrown, which stops the loop and is caught below.
				mActivityManager.killBackgroundProcesses(appInfo.packageName);
			}
		} catch (SecurityException e) {
			Log.e("exception", "" + e);

		} catch (IllegalArgumentException e) {
			Log.e("exception", "" + e);

		} catch (ActivityNotFoundException e) {
			Log.e("exception", "" + e);

		} catch (NullPointerException e) {
			Log.e("exception", "" + e);

		} catch (RuntimeException e) {
			Log.e("exception", "" + e);

		} catch (Exception e) {
			Log.e("exception", "" + e);
		}
	}

	/**
	 * Returns true when the package's first signing certificate equals that of the "android"
	 * platform package. A package that cannot be found, or has no signatures, gives false. Both
	 * lookups run on every call, including the unchanging one for "android".
	 */
	public boolean isSystemApp(String pkgName) {
		boolean isSysApp = false;
		try {
			final PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo appPkgInfo = packageManager.getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
			PackageInfo systemPkgInfo = packageManager.getPackageInfo("android",
					PackageManager.GET_SIGNATURES);
			if (appPkgInfo != null && appPkgInfo.signatures != null
					&& systemPkgInfo.signatures[0].equals(appPkgInfo.signatures[0])) {
				isSysApp = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Still false when NameNotFoundException was caught, since the assignment to true is
		// skipped.
		return isSysApp;
	}

}
