/*
 * Runs one play session of a meteorite-shooting game. onEnter resets the session, builds the
 * meteorites and blocs for the selected mode and starts a Timer; after that, onAction advances the
 * simulation once per frame and onRender draws the result. Three modes share this loop. Classic
 * plays fixed levels against a countdown; time attack counts down and spawns a meteorite whenever
 * the field empties; survivor adds a random meteorite every ten seconds and has no clock. Input
 * comes from the tilt listener, the touch listener or the static movement and shoot methods, which
 * all act on the static player and grapples. Timer tasks run on their own thread and share paused,
 * timeLeft and stage changes with the frame loop.
 */
package com.jalreto.game.ThunderBear.stages;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.HudButton;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.PadDialog;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.ThunderBear.SensorMngr;
import com.jalreto.game.ThunderBear.ads.AchievementsManager;
import com.jalreto.game.ThunderBear.levels.LevelManager;
import com.jalreto.game.ThunderBear.levels.LevelRecord;
import com.jalreto.game.ThunderBear.objects.Bloc;
import com.jalreto.game.ThunderBear.objects.Bonus;
import com.jalreto.game.ThunderBear.objects.Explosion;
import com.jalreto.game.ThunderBear.objects.Grapple;
import com.jalreto.game.ThunderBear.objects.Meteorite;
import com.jalreto.game.ThunderBear.objects.Player;
import com.jalreto.game.ThunderBear.texts.MovingText;
import com.jalreto.game.ThunderBear.touch.TouchManager;
import com.jalreto.game.engine.BufferedInt;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Dialog;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.Music;
import com.jalreto.game.engine.Sound;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayStage extends GameStage implements SensorMngr.OnSensorDataListener,
		View.OnTouchListener {

	/**
	 * Absolute level index across all packs. Dividing it by App.getLevelCount() gives the pack. In
	 * classic mode, level 0 is the tutorial, which uses the tutocount refills and the help texts.
	 */
	private static int current_level;
	public static Button pauseButton;
	public static HudButton hudButton;
	/**
	 * Shared with the timer tasks. While it is true, the countdown and survivor spawning stop and
	 * onAction only polls the pause button. It also stays true while a dialog is open and after a
	 * level clear or game over, until the scheduled task fires.
	 */
	public static boolean paused;
	/**
	 * Holds one of the MODE_ constants. It is set through setGameMode before the stage is entered,
	 * and onEnter, onAction and onRender all branch on it.
	 */
	public static int mMode;
	public Timer mTimer;
	public static Button musicButton, btnShoot, btnArrowLeft, btnArrowRight;
	private Timer mTimerLevelCleared;
	public static PadDialog dialog;
	public static Dialog dialogControls;
	public static Sound sndShoot, sndExpl, sndBoom, sndSpeed,
			sndLooseProtection, sndProtection, sndBip, sndOuch;
	public static BufferedInt bfScore, bfTime, bfTimeStar;
	private int score;
	private int life;
	/**
	 * timeLeft is in seconds. DecreaseTimeLeftTask lowers it on the timer thread while bonuses
	 * raise it on the frame thread, so every change is made inside a block synchronized on this
	 * stage. timeStar counts down to zero and is then handed to the next stage.
	 */
	private int timeLeft, timeStar;
	/**
	 * Seconds between survivor spawns; onEnter converts it to milliseconds for the timer.
	 */
	private int delaySurvivor;
	/**
	 * Number of consecutive hits on meteorites flagged isCombo, which are the halves produced by a
	 * split. A hit on any other meteorite resets it to 0.
	 */
	private int combo_count;
	private TouchManager tmngr;
	/**
	 * Meteorites still counted in play, used to detect an empty field. Each hit subtracts one and
	 * each split adds two. Survivor spawns made by AddBubbleTask do not change it.
	 */
	private int bubble_count;
	private GameArray<Meteorite> bubbles;
	/**
	 * Bonuses falling on the field. When the player catches one it moves into currentBonus, where
	 * it stays until its duration runs out.
	 */
	private ArrayList<Bonus> droppedBonus;
	private GameArray<Explosion> explosions;
	/**
	 * Static because the static shoot method allocates from it.
	 */
	private static GameArray<Grapple> grapples;
	private GameArray<Bloc> blocs;
	private static LevelManager mLevelManager;
	/**
	 * Set when nextLevel runs on the very last level. NextTask then moves to the end stage instead
	 * of the next level.
	 */
	private boolean gameCleared;
	/**
	 * Tutorial step on level 0. Each time the field empties, the step picks the next meteorite
	 * type to spawn or finishes the tutorial.
	 */
	private int tutocount;
	private MovingText textLevelCleared = null;
	private MovingText lossLifeText = null;
	private MovingText helpText = null;
	private int pack;
	public static final int MODE_CLASSIC = 1;
	public static final int MODE_SURVIVOR = 2;
	public static final int MODE_TIMEATTACK = 3;

	/*
	 * Constantes directions
	 */
	public static final int RIGHT = 3;
	public static final int LEFT = 2;
	public static final int DOWN = 1;
	public static final int UP = 0;
	/**
	 * Direction applied each frame while player.isMoving is true. It is written by the tilt sensor
	 * or by moveLeft and moveRight.
	 */
	private static boolean directionLeft = true;

	public static SensorMngr sensor = null;

	private Bitmap background;
	private Bitmap star;

	/**
	 * Grapples currently in flight. A shot is allowed only while this is below
	 * player.lightningCount. Every grapple consumed by a meteorite or a bloc lowers it again,
	 * which frees a slot.
	 */
	public static int nb_lightnings;

	public static Music mMusic;

	private static Bitmap bmBtn;
	public static Bitmap bmTopBar;
	private static Bitmap bmLife;

	private Paint paintScoreboard, paintTimer;

	private static Player player;
	private ArrayList<Bonus> currentBonus;

	/**
	 * While true, meteorites cannot hurt the player. The freeze bonus sets it; expiry of that
	 * bonus, nextLevel and onEnter clear it.
	 */
	public static boolean isFrozen = false;

	/**
	 * Builds objects that last for the stage's whole life: paints, the level manager, buttons,
	 * dialogs, sounds and object pools. Per-session state is set in onEnter instead. The sensor is
	 * created here only if tilt control was already chosen; otherwise the control dialog's answer
	 * in onAction creates it.
	 */
	@Override
	public void onInitialize() {

		if (App.showControlButtons == false && App.askedControls) {
			sensor = new SensorMngr();
			sensor.setListener(this);
		}

		paintScoreboard = Label.getDefaultPaint();
		paintScoreboard.setTextAlign(Paint.Align.LEFT);
		paintScoreboard.setTextSize(18 * App.multiplier);

		// The timer has its own paint because DecreaseTimeLeftTask recolours it red or yellow in
		// the last ten seconds, and onEnter sets it back to white.
		paintTimer = Label.getDefaultPaint();
		paintTimer.setTextSize(18 * App.multiplier);
		paintTimer.setTextAlign(Paint.Align.LEFT);

		// setLevel calls into this static manager, so setLevel works only after this method has
		// run.
		mLevelManager = new LevelManager();

		paused = false;

		pauseButton = new Button(Game.mBufferWidth - LayoutUtils.s(50),
				LayoutUtils.s(0), LayoutUtils.s(40), LayoutUtils.s(40), true,
				"", Game.getBitmap(96), null, null, null, 0);

		hudButton = new HudButton(LayoutUtils.s(20),
				LayoutUtils.s(240), 0, 0, 71, 72);

		bfScore = new BufferedInt(Game.getResString(R.string.res_score) + " : ");
		bfTime = new BufferedInt("", 2);
		bfTimeStar = new BufferedInt("", 2);
		bmTopBar = Game.getBitmap(101);
		bmBtn = Game.getBitmap(69);
		bmLife = Game.getBitmap(81);

		// Dialog
		dialog = new PadDialog(Game.getResString(R.string.res_quitgame),
				Game.getResString(R.string.res_yes), Game.getResString(R.string.res_no),
				true, null, bmBtn, bmBtn);
		dialog.getButton(0).setTextColor(Color.BLACK);
		dialog.getButton(1).setTextColor(Color.BLACK);

		// On Google TV, _focus holds only the quit dialog's two buttons, starting at the first.
		if (App.isGoogleTV) {
			_focus.clear();
			_focus.addObject(dialog.getButton(0));
			_focus.addObject(dialog.getButton(1));
			_focus.goFirst();
		}

		dialogControls = new Dialog(Game.getResString(R.string.res_ask_controls),
				Game.getResString(R.string.res_accel), Game.getResString(R.string.res_buttons),
				true, null, bmBtn, bmBtn);
		dialogControls.getButton(0).setTextColor(Color.BLACK);
		dialogControls.getButton(1).setTextColor(Color.BLACK);

		// sounds initialization
		sndOuch = Game.getSound(111);
		sndShoot = Game.getSound(113);
		sndSpeed = Game.getSound(105);
		sndBoom = Game.getSound(107);
		sndBip = Game.getSound(104);
		sndExpl = Game.getSound(108);
		sndProtection = Game.getSound(106);
		sndLooseProtection = Game.getSound(112);

		// Each pool subclass supplies the element factory and array factory. The game loops walk
		// array from index 0 up to total, and allocate adds the next element.
		bubbles = new GameArray<Meteorite>(300) {

			@Override
			public Meteorite createObject() {
				return new Meteorite();
			}

			@Override
			public Meteorite[] createArray(int i) {
				return new Meteorite[i];
			}
		};

		blocs = new GameArray<Bloc>(20) {

			@Override
			public Bloc createObject() {
				return new Bloc();
			}

			@Override
			public Bloc[] createArray(int i) {
				return new Bloc[i];
			}
		};

		droppedBonus = new ArrayList<Bonus>();
		explosions = new GameArray<Explosion>(200) {

			@Override
			public Explosion createObject() {
				return new Explosion();
			}

			@Override
			public Explosion[] createArray(int i) {
				return new Explosion[i];
			}
		};

		grapples = new GameArray<Grapple>(100) {

			@Override
			public Grapple createObject() {
				return new Grapple();
			}

			@Override
			public Grapple[] createArray(int i) {
				return new Grapple[i];
			}
		};

		btnArrowLeft = new Button(LayoutUtils.s(10), Game.mBufferHeight
				- LayoutUtils.s(50), LayoutUtils.s(40), LayoutUtils.s(40), true, "",
				Game.getBitmap(67), null, null, null, 0);
		btnArrowRight = new Button(LayoutUtils.s(80), Game.mBufferHeight
				- LayoutUtils.s(50), LayoutUtils.s(40), LayoutUtils.s(40), true, "",
				Game.getBitmap(68), null, null, null, 0);
		btnShoot = new Button(Game.mBufferWidth - LayoutUtils.s(50),
				Game.mBufferHeight - LayoutUtils.s(50), LayoutUtils.s(40),
				LayoutUtils.s(40), true, "", Game.getBitmap(73),
				null, Game.getBitmap(72), null, 0);

		star = Game.getBitmap(100);

		// With on-screen buttons already chosen, raw touch events go to onTouch, which passes them
		// to the TouchManager.
		if (App.showControlButtons) {
			tmngr = TouchManager.getTouchManager(Game.getContext());
			Game.view.setOnTouchListener(this);
		}

	}

	/**
	 * Runs once per frame in a fixed order: explosions always animate, then the time-out and
	 * achievement checks run. After that, either one open dialog gets the frame or the game steps.
	 * A game step expires bonuses, moves the player, handles the pause and music buttons and
	 * tap-to-shoot, collects bonuses and resolves meteorite collisions. It then advances grapples,
	 * meteorites, falling bonuses and the player.
	 */
	@Override
	public void onAction() {

		explosions.onAction();

		// Reaching zero seconds ends classic and time-attack games. submitScore sets paused, and
		// the !paused test stops it from being submitted again on every later frame.
		if ((mMode == MODE_CLASSIC || mMode == MODE_TIMEATTACK)
				&& timeLeft == 0 && !paused) {
			submitScore();
		}

		// Windows are tested rather than exact values because a combo hit adds 2 × combo_count
		// points at once. For example, 47 plus a third combo hit (6 points) lands on 53 and still
		// unlocks.
		if (score >= 50 && score <= 55 && mMode == MODE_SURVIVOR) {
			AchievementsManager.unlockAchievement(AchievementsManager.SURVIVOR);
		}
		if (score >= 100 && score <= 105 && mMode == MODE_SURVIVOR) {
			AchievementsManager.unlockAchievement(AchievementsManager.MASTER_SURVIVOR);
		}
		if (score >= 50 && score <= 55 && mMode == MODE_TIMEATTACK) {
			AchievementsManager.unlockAchievement(AchievementsManager.TIME_TRAVELER);
		}
		if (score >= 100 && score <= 105 && mMode == MODE_TIMEATTACK) {
			AchievementsManager.unlockAchievement(AchievementsManager.MASTER_OF_TIME);
		}

		if (textLevelCleared != null)
			textLevelCleared.onAction();

		// Keyboard.isUp(0) opens the quit dialog and pauses play and music, unless the
		// control-choice dialog is showing.
		if (Keyboard.isUp(0) && !dialogControls.enabled) {
			dialog.show();
			stopMusic();
			paused = true;
		} else if (dialog.enabled) {
			dialog.onAction();
			// Result 1 is the first button, yes, which leaves for mode select. Result 2 is no,
			// which restores the play icon and music.
			if (dialog.getResult() == 1) {
				Game.setStage(App.GAME_MODE_SELECT);
				paused = false;
			} else if (dialog.getResult() == 2) {
				pauseButton.setIcon(Game.getBitmap(96));
				paused = false;
				playMusic();
			}

		} else if (dialogControls.enabled) {
			// The control dialog holds the game paused until it is answered. Result 1 picks tilt
			// control and result 2 picks on-screen buttons.
			dialogControls.onAction();
			paused = true;
			if (dialogControls.getResult() == 1) {
				App.askedControls = true;
				App.showControlButtons = false;

				// initialisation de l'accéléromètre
				sensor = new SensorMngr();
				sensor.setListener(this);
				sensor.start();
				paused = false;
				GoogleAnalytics.track("control/sensor");

				// On the classic tutorial level, the first hint shows at once and HelpTask swaps
				// it for a shooting hint five seconds later.
				if (current_level == 0 && mMode == MODE_CLASSIC && !App.isGoogleTV) {
					helpText = new MovingText();
					helpText.setText(Game
							.getResString(App.isGoogleTV ? R.string.res_help_move_tv
									: R.string.res_help_tilt));
					mTimer.schedule(new HelpTask(), 5000);
				}

			} else if (dialogControls.getResult() == 2) {
				App.askedControls = true;
				App.showControlButtons = true;

				// initialisation des boutons
				paused = false;
				tmngr = TouchManager.getTouchManager(Game.getContext());
				Game.view.setOnTouchListener(this);
				GoogleAnalytics.track("control/touchscreen");

				if (current_level == 0 && mMode == MODE_CLASSIC) {
					helpText = new MovingText();
					helpText.setText(Game.getResString(R.string.res_help_touch_1));
					mTimer.schedule(new HelpTask(), 5000);
				}

			}
		} else {

			if (paused == false) {

				// bonus - on vérifie s'ils sont bien arrétés à temps

				for (int i = 0; i < currentBonus.size(); i++) {

					Bonus b = currentBonus.get(i);

					if (b.duration <= 0) {

						switch (b.type) {
						case Bonus.MALUS_GIANT_GROWTH:
						case Bonus.BONUS_SHRINK:
							player.resetSize();
							break;
						case Bonus.BONUS_SPEED:
						case Bonus.MALUS_SLOW:
							player.resetSpeed();
							break;
						case Bonus.BONUS_FREEZE:
							isFrozen = false;
							break;
						case Bonus.BONUS_PROTECTION:
							player.looseProtection();
							break;
						case Bonus.BONUS_LIGHTNING:
							// The lightning bonus raised how many grapples may be in flight at
							// once, so its expiry lowers that limit again.
							player.lightningCount--;
							break;
						}

						currentBonus.remove(i);

					}
				}

				if (lossLifeText != null)
					lossLifeText.onAction();

				if (helpText != null)
					helpText.onAction();

				// Movement is applied every frame from directionLeft and isMoving, whichever input
				// source last set them.
				if (directionLeft && player.isMoving) {
					player.moveLeft();
				}

				if (!directionLeft && player.isMoving) {
					player.moveRight();
				}

				if (!App.isGoogleTV)
					pauseButton.onAction();

				// The pause button toggles paused and swaps its icon. When it is clicked, the rest
				// of this frame's game step is skipped.
				if (pauseButton.onClick) {
					paused = !paused;
					if (paused) {
						stopMusic();
						pauseButton.setIcon(Game
								.getBitmap(97));
					} else {
						playMusic();
						pauseButton.setIcon(Game
								.getBitmap(96));
					}

				} else {

					if (!App.isGoogleTV)
						musicButton.onAction();

					// Toggles Game.opMusic and the icon. The return then ends the frame before any
					// shooting or collision work runs.
					if (musicButton.onClick) {
						if (Game.opMusic) {
							stopMusic();
							Game.opMusic = false;
							musicButton.setIcon(Game
									.getBitmap(85));
						} else {
							Game.opMusic = true;
							playMusic();
							musicButton.setIcon(Game
									.getBitmap(86));
						}
						return;
					} else {

						// In tilt mode any touch fires a grapple, except a touch on the pause or
						// music button. It uses the same in-flight limit as shoot().
						if (!App.isGoogleTV && !App.showControlButtons) {

							if (!(pauseButton.pressed || musicButton.pressed)) {
								if (TouchScreen.eventDown) {
									if (nb_lightnings < player.lightningCount) {
										nb_lightnings++;
										sndShoot.play();
										Grapple g = grapples.allocate();
										g
												.shoot((int) player.x);
										player.showBack();
									}
								}
							}
						}

						// A caught bonus is moved to currentBonus and its effect is applied at
						// once. Instant types, such as bomb, lives, time and freeze, act here and
						// expire with nothing to undo for most of them.
						for (int i = 0; i < droppedBonus.size(); i++) {

							Bonus b = droppedBonus.get(i);

							if (b.isEaten(player)) {

								currentBonus.add(b);

								switch (b.type) {

								case Bonus.BONUS_SPEED:
									player.bonusSpeed();
									sndSpeed.play();
									break;
								case Bonus.MALUS_SLOW:
									player.slow();
									sndProtection.play();
									break;
								case Bonus.MALUS_GIANT_GROWTH:
									player.gainGiantGrowth();
									sndProtection.play();
									break;
								case Bonus.BONUS_SHRINK:
									player.gainShrink();
									sndProtection.play();
									break;
								case Bonus.BONUS_PROTECTION:
									player.gainProtection();
									sndProtection.play();
									break;
								case Bonus.BONUS_BOMB:
									bomb();
									sndBoom.play();
									break;
								case Bonus.MALUS_LOSS_LIFE:
									sndOuch.play();
									life--;
									if (life == 0) {
										submitScore();
									}
									break;
								case Bonus.BONUS_EXTRA_LIFE:
									life++;
									break;
								case Bonus.BONUS_EXTRA_TIME:
									// Synchronized because DecreaseTimeLeftTask changes timeLeft
									// from the timer thread.
									synchronized (this) {
										timeLeft = timeLeft + 10;
										bfTime.setValue(timeLeft);
									}
									break;
								case Bonus.BONUS_LIGHTNING:
									player.lightningCount++;
									break;
								case Bonus.BONUS_FREEZE:
									isFrozen = true;
									break;
								}

								droppedBonus.remove(i);

							}

						}
					}

					// only the meteorites present at the start of the frame are checked
					for (int i = 0, n = bubbles.total; i < n; i++) {
						Meteorite o = bubbles.array[i];

						// Tests every live grapple against this meteorite. Each hit consumes its
						// grapple below.
						for (int m = 0; m < grapples.total; m++) {

							Grapple gra = grapples.array[m];

							if (o.isShot(gra)) {

								sndExpl.play();
								Explosion ex = explosions.allocate();
								ex.x = gra.x;
								ex.y = o.y;
								// The explosion sits at the grapple's x and the meteorite's y and
								// is three times the meteorite's size.
								ex.setSize(o.size * 3, o.size * 3);

								o.hide();
								// Truncating Math.random() * 3 gives 0, 1 or 2, and only 1 drops a
								// bonus, so about one hit in three does. In classic mode the drop
								// is skipped when the hit meteorite is the only one counted.
								int create_bonus = (int) (Math.random() * 3);
								if (create_bonus == 1) {
									if ((bubble_count != 1 || mMode != MODE_CLASSIC)) {
										Bonus b = new Bonus();
										b.timer = 300;
										b.x = gra.x;
										b.y = 0;
										// A new bonus is kept only if no bonus of the same type is
										// already falling or active, so each type appears at most
										// once at a time.
										boolean isPresent = false;

										for (int j = 0; j < droppedBonus.size(); j++) {
											if (droppedBonus.get(j).type == b.type) {
												isPresent = true;
												break;
											}
										}

										if (!isPresent) {
											for (int k = 0; k < currentBonus
													.size(); k++) {
												if (currentBonus.get(k).type == b.type) {
													isPresent = true;
													break;
												}
											}
										}

										// The extra-time bonus adds time, and survivor mode never counts time
										// down, so that type is never dropped there.
										if (mMode == MODE_SURVIVOR
												&& b.type == Bonus.BONUS_EXTRA_TIME) {
											isPresent = true;
										}

										if (!isPresent) {
											droppedBonus.add(b);
										}

									}
								}

								// In time attack every hit adds two seconds.
								if (mMode == MODE_TIMEATTACK) {
									// The countdown task changes timeLeft on its own thread.
									synchronized (this) {
										timeLeft = timeLeft + 2;
										bfTime.setValue(timeLeft);
									}
								}

								// A combo hit first increments the counter, then adds twice the
								// new value. Three consecutive combo hits therefore score 2, 4 and
								// 6, and the third one, entered with combo_count 2, unlocks the
								// combo achievement. A plain hit resets the counter to 0 and
								// scores 1.
								if (o.isCombo) {
									if (combo_count == 2) {
										AchievementsManager
												.unlockAchievement(AchievementsManager.COMBO);
									}
									combo_count++;
									score += (combo_count * 2);
									bfScore.setValue(score);
								} else {
									combo_count = 0;
									score++;
									bfScore.setValue(score);
								}

								bubble_count--;

								// Only meteorites of type above 1 split, and in classic mode only
								// on divisible levels. For example, type 3 becomes two type 2
								// halves, while type 1 simply disappears. The grapple is consumed
								// in both branches.
								if (o.type > 1
										&& (mLevelManager
												.getCurrentLevel().isDivisible || mMode != MODE_CLASSIC)) {
									gra.reset();
									nb_lightnings--;
									gra.hide();

									// The two halves start at the grapple's x and are told apart
									// only by directionX, LEFT for one and RIGHT for the other.
									Meteorite bg = bubbles.allocate();
									bg.directionX = Meteorite.LEFT;
									bg.y = o.y;
									bg.x = gra.x;
									bg.setType(o.type - 1);
									bg.justLaunched = false;
									bg.alpha = 255;

									Meteorite bd = bubbles.allocate();
									bd.directionX = Meteorite.RIGHT;
									bd.y = o.y;
									bd.x = gra.x;
									bd.setType(o.type - 1);
									bd.justLaunched = false;
									bd.alpha = 255;

									// Halves of a just-launched meteorite keep that flag.
									// Otherwise they copy the parent's h.
									if (o.justLaunched) {
										bd.justLaunched = true;
										bd.y = o.y;
										bg.justLaunched = true;
										bg.y = o.y;
									} else {
										bd.h = o.h;
										bg.h = o.h;
									}

									bd.directionY = Meteorite.UP;
									bg.directionY = Meteorite.UP;

									// Flagging the halves as combo is what lets chained hits grow
									// combo_count.
									bd.isCombo = true;
									bg.isCombo = true;

									bubble_count += 2;

								} else {
									gra.reset();
									nb_lightnings--;
									gra.hide();
								}

								// An empty field advances to the next level, except on the
								// tutorial level. There, tutocount 0, 1 and 2 spawn a type 3, 2
								// and 1 meteorite in turn, and step 3 calls nextLevel. Time attack
								// instead spawns a fresh meteorite.
								if (bubble_count == 0
										&& mMode == MODE_CLASSIC
										&& current_level != 0) {
									nextLevel();
								} else {
									if (bubble_count == 0 && mMode == MODE_CLASSIC) {
										Meteorite b = bubbles.allocate();
										switch (tutocount) {
										case 0:
											b.setType(3);
											bubble_count++;
											break;
										case 1:
											b.setType(2);
											bubble_count++;
											break;
										case 2:
											b.setType(1);
											bubble_count++;
											break;
										case 3:
											nextLevel();
										}
										tutocount++;
									} else if (bubble_count == 0
											&& mMode == MODE_TIMEATTACK) {
										Meteorite b = bubbles.allocate();
										// (int)(Math.random() * 4) + 1 yields a type from 1 to 4.
										b.setType((int) (Math.random() * 4) + 1);
										bubble_count++;
									}
								}
							}
						}

						// Blocs reverse a meteorite's vertical direction. They also consume any
						// grapple that touches them, which frees a shot slot.
						for (int j = 0; j < blocs.total; j++) {
							Bloc b = blocs.array[j];
							if (b.isHit(o)) {
								o.switchDirectionY();
							}

							for (int z = 0; z < grapples.total; z++) {

								Grapple gra = grapples.array[z];
								if (b.isHitByGrapple(gra)) {
									gra.reset();
									gra.hide();
									nb_lightnings--;
								}

							}
						}

						// While freeze is active, contact does no harm. A shield absorbs the hit:
						// it grants brief invulnerability and removes the protection bonus from
						// the list. Otherwise a giant player shrinks back, then a life is lost. At
						// zero lives the game ends; otherwise a message and invulnerability
						// follow.
						if (player.isHit(o) && isFrozen == false) {
							if (player.isProtected) {

								player.gainTemporaryInvulnerability();
								sndLooseProtection.play();
								player.looseProtection();

								for (int j = 0; j < currentBonus.size(); j++) {
									switch (currentBonus.get(j).type) {
									case Bonus.BONUS_PROTECTION:
										currentBonus.remove(j);
										break;
									}
								}

							} else {

								if (player.isBig) {
									player.resetSize();

									// on vérifie s'il y a un grand bonus à
									// enlever

									for (int k = 0; k < currentBonus.size(); k++) {
										Bonus b = currentBonus.get(k);

										switch (b.type) {
										case Bonus.MALUS_GIANT_GROWTH:
											currentBonus.remove(k);
											break;
										}
									}

								}

								sndOuch.play();
								life--;
								if (life != 0) {
									lossLifeText = new MovingText();
									lossLifeText.setText(Game
											.getResString(R.string.res_loss_life));
								}

								if (life == 0) {
									submitScore();
								} else {
									player.gainTemporaryInvulnerability();
								}
							}
						}
					}

					// Pools advance only after collisions are resolved, so a hit meteorite is
					// hidden before it moves. A falling bonus leaves the field when its timer,
					// which starts at 300, runs out.
					grapples.onAction();
					bubbles.onAction();

					for (int i = 0; i < droppedBonus.size(); i++) {
						Bonus b = droppedBonus.get(i);
						b.onAction();

						if (b.timer <= 0) {
							droppedBonus.remove(i);
						}
					}

					player.onAction();
				}
			} else {

				pauseButton.onAction();

				if (pauseButton.onClick) {
					paused = !paused;
					if (paused) {
						pauseButton.setIcon(Game
								.getBitmap(97));
					} else {
						playMusic();
						pauseButton.setIcon(Game
								.getBitmap(96));
					}
				}

			}
		}
	}

	/**
	 * Draws back to front: background, top bar and scoreboard, then grapples, explosions, player,
	 * meteorites, falling bonuses and blocs. Text overlays, the active bonus list, lives and the
	 * control buttons follow, and the two dialogs come last so they sit on top. The clock is
	 * hidden in survivor mode, the combo counter in classic mode, and the star time outside
	 * classic.
	 */
	@Override
	public void onRender() {
		Game.drawBitmap(background);
		Game.drawBitmap(bmTopBar, 0, 0, Game.mBufferWidth, LayoutUtils.s(40), null);

		Game.drawText(bfScore.toString(), LayoutUtils.s(5), LayoutUtils.s(25),
				paintScoreboard);

		if (mMode != MODE_SURVIVOR) {
			Game.drawText(Game.getResString(R.string.res_time) + " : ",
					LayoutUtils.s(135), LayoutUtils.s(25), paintScoreboard);

			// The time value is placed after its label by estimating the label's width as its
			// character count × s(18).
			Game
					.drawText(
							bfTime.toString(),
							LayoutUtils.s(135)
									+ (Game.getResString(R.string.res_time).length() * LayoutUtils.s(18)),
							LayoutUtils.s(25), paintTimer);
		}

		if (mMode != MODE_CLASSIC && combo_count > 0) {

			Game.drawText(String.valueOf(combo_count), LayoutUtils.s(280),
					LayoutUtils.s(25), paintScoreboard);

			Game.drawText(Game.getResString(R.string.res_combo), LayoutUtils.s(295),
					LayoutUtils.s(25), paintScoreboard);
		}

		if (mMode == MODE_CLASSIC) {
			Game.drawBitmap(star, LayoutUtils.s(290), LayoutUtils.s(5), LayoutUtils.s(25), LayoutUtils.s(25));

			Game.drawText(bfTimeStar.toString(), LayoutUtils.s(320),
					LayoutUtils.s(25), paintScoreboard);
		}

		grapples.onRender();
		explosions.onRender();
		player.onRender();
		if (!App.isGoogleTV) {
			pauseButton.onRender();
			musicButton.onRender();
		}

		bubbles.onRender();

		for (int i = 0, n = droppedBonus.size(); i < n; i++) {
			droppedBonus.get(i).onRender();
		}

		blocs.onRender();

		if (textLevelCleared != null)
			textLevelCleared.onRender();

		if (lossLifeText != null)
			lossLifeText.onRender();

		if (helpText != null)
			helpText.onRender();

		// bonuses display

		for (int i = 0, n = currentBonus.size(); i < n; i++) {

			Bonus bonus = currentBonus.get(i);

			// One row every 30 units from y 50. For example, the third bonus (i = 2) draws its
			// icon at s(110) and its text at s(130). Timed bonuses add the remaining duration in
			// parentheses.
			Game.drawBitmap(bonus.image, LayoutUtils.s(5), LayoutUtils.s(i * 30 + 50),
					LayoutUtils.s(30), LayoutUtils.s(30));

			Game.drawText(bonus.label
					+ ((bonus.isOverTime) ? " (" + bonus.duration + ")" : ""),
					LayoutUtils.s(40), LayoutUtils.s(i * 30 + 70),
					paintScoreboard);

		}

		// affichage du nombre de vies
		for (int i = 0; i < life; i++) {
			// Lives are drawn right to left from the right edge: i = 0 at width − s(30), i = 1 at
			// width − s(60), and so on.
			Game.drawBitmap(bmLife, Game.mBufferWidth
					- LayoutUtils.s(30)
					- (LayoutUtils.s(30) * i), LayoutUtils.s(40), LayoutUtils.s(25), LayoutUtils.s(25));
		}

		if (paused) {

			// The pause text is hidden during the pauses that follow a level clear, the last life
			// lost or a time-out. In those cases paused is set but the game is over or moving on.
			if ((bubble_count > 0 || mMode != MODE_CLASSIC) && life > 0 && timeLeft > 0)
				Game.drawText(Game.getResString(R.string.res_pause), Game.mBufferCW,
						Game.mBufferCH, Label.getDefaultPaint());

		}

		if (App.showControlButtons) {
			btnArrowRight.onRender();
			btnArrowLeft.onRender();

			btnShoot.onRender();
		}

		// In tilt mode the HUD button follows the player's position.
		if (App.showControlButtons == false && !App.isGoogleTV) {
			hudButton.follow(player);
			hudButton.onRender();
		}

		dialog.onRender();
		dialogControls.onRender();

	}

	@Override
	public boolean enterOnResume() {

		Log.i("ONENTER", "RESUME");
		return false;
	}

	/**
	 * Resets one session: score, combo, lives (from the level in classic, otherwise 3), a new
	 * player, the background by pack and empty pools. It then generates meteorites, sets the
	 * clocks and starts the mode's timer task. The control dialog appears on first play, except on
	 * TV, and music starts last.
	 */
	@Override
	public void onEnter() {
		App.hideBanner();

		if (App.showControlButtons == false && sensor != null) {
			sensor.resume();
		}

		paused = false;

		musicButton = new Button(Game.mBufferWidth - LayoutUtils.s(100),
				LayoutUtils.s(0), LayoutUtils.s(40), LayoutUtils.s(40), true, "",
				Game.getBitmap((Game.opMusic) ? 86
						: 85), null, null, null, 0);

		paintTimer.setColor(Color.WHITE);
		tutocount = 0;
		nb_lightnings = 0;
		isFrozen = false;

		score = 0;
		bfScore.setValue(0);

		if (mMode == MODE_CLASSIC)
			life = mLevelManager.getCurrentLevel().life;
		else
			life = 3;
		combo_count = 0;
		currentBonus = new ArrayList<Bonus>();

		player = new Player();

		// The pack is the integer quotient. For example, if getLevelCount() returned 10, level 23
		// would be pack 2. Packs past 3 fall back to the first background.
		pack = current_level / App.getLevelCount();

		switch (pack) {
		case 0:
			background = Game.getBitmap(0);
			break;
		case 1:
			background = Game.getBitmap(1);
			break;
		case 2:
			background = Game.getBitmap(2);
			break;
		case 3:
			background = Game.getBitmap(3);
			break;
		default:
			background = Game.getBitmap(0);
		}

		grapples.clear();
		bubbles.clear();
		blocs.clear();
		droppedBonus.clear();
		explosions.clear();

		generateBubbles();

		if (mMode == MODE_CLASSIC) {

			timeLeft = mLevelManager.getCurrentLevel().time;
			timeStar = mLevelManager.getCurrentLevel().startime;

			bfTime.setValue(timeLeft);
			bfTimeStar.setValue(timeStar);
		} else {
			// Non-classic modes start at 60 seconds. Survivor never counts this down or draws it.
			timeLeft = 60;
			bfTime.setValue(timeLeft);
		}

		delaySurvivor = 10;
		// A new Timer is needed on every entry because onLeave cancels the old one, and a
		// cancelled java.util.Timer rejects further scheduling.
		mTimer = new Timer();

		if (mMode == MODE_SURVIVOR) {
			// Survivor adds a meteorite every delaySurvivor × 1000 = 10000 ms, starting ten
			// seconds in. Classic and time attack tick the clock once a second, starting
			// immediately.
			mTimer.scheduleAtFixedRate(new AddBubbleTask(),
					delaySurvivor * 1000, delaySurvivor * 1000);
			blocs.clear();
		} else if (mMode == MODE_CLASSIC || mMode == MODE_TIMEATTACK) {

			mTimer.scheduleAtFixedRate(new DecreaseTimeLeftTask(), 0, 1000);

		}

		if (App.showControlButtons == false && App.askedControls) {
			sensor.start();
		}

		gameCleared = false;
		player.setIsMoving(false);
		// The player starts still and facing right until input arrives.
		directionLeft = false;

		if (App.askedControls == false && !App.isGoogleTV) {

			dialogControls.show();

		}

		if (App.isGoogleTV) {

			paused = false;

			GoogleAnalytics.track("control/googletv");

			if (current_level == 0 && mMode == MODE_CLASSIC) {
				helpText = new MovingText();
				helpText.setText(Game.getResString(R.string.res_help_move_tv));

				mTimer.schedule(new HelpTask(), 5000);
			}

		}

		playMusic();
	}

	/**
	 * Cancels both timers so no countdown, spawn or stage-change task fires after leaving, and
	 * stops the sensor in tilt mode.
	 */
	@Override
	public void onLeave() {
		mTimer.cancel();
		if (mTimerLevelCleared != null)
			mTimerLevelCleared.cancel();
		if (sensor != null && App.showControlButtons == false
				&& !App.isGoogleTV)
			sensor.stop();
	}

	/**
	 * Called only in classic mode when the field empties. It advances the manager and
	 * current_level and unlocks the new level's record. On the last level overall it sets
	 * gameCleared instead. It then pauses, shows the cleared text, hands level, life and star time
	 * to NextStage, and lets NextTask switch stage two seconds later.
	 */
	public void nextLevel() {

		GoogleAnalytics.track("level/" + current_level + "/" + score + "/"
				+ life + "/" + timeLeft);

		stopMusic();
		lossLifeText = null;

		// The last index is level count × pack count − 1; for example, 4 packs of 10 levels end at
		// 39.
		if (current_level == App.getLevelCount() * App.getPackCount() - 1) {
			gameCleared = true;
		} else {
			mLevelManager.next();
			current_level++;
			LevelRecord.get(current_level).unlock();
		}

		if (mMode == MODE_CLASSIC) {

			paused = true;

			mTimerLevelCleared = new Timer();
			mTimerLevelCleared.schedule(new NextTask(), 2000);

			if (current_level == 1 && helpText != null) {
				helpText.hide();
			}

			textLevelCleared = new MovingText();
			textLevelCleared.setText(Game.getResString(R.string.res_cleared));

			NextStage.setLevel(current_level);
			NextStage.setLife(life);
			NextStage.setTime(timeStar);

		} else {
			player = new Player();

			generateBubbles();

		}

		bubbles.clear();
		blocs.clear();
		grapples.clear();

		isFrozen = false;
	}

	/**
	 * Rebuilds the current level with a fresh, briefly invulnerable player and an empty field, and
	 * resets the clock to 60 seconds.
	 */
	public void resetLevel() {
		textLevelCleared = null;
		bubbles.clear();
		grapples.clear();
		blocs.clear();
		droppedBonus.clear();
		player = new Player();
		player.gainTemporaryInvulnerability();
		generateBubbles();
		timeLeft = 60;
		bfTime.setValue(timeLeft);
		bfTimeStar.setValue(timeStar);
	}

	/**
	 * Classic mode spawns one meteorite per entry in the level's bubbles array, using that entry
	 * as its type, and places one bloc per hBlocs entry. bubble_count then equals the array
	 * length. Other modes start with a single type 2 meteorite.
	 */
	private void generateBubbles() {
		bubble_count = 0;
		if (mMode == MODE_CLASSIC) {
			for (int i = 0; i < mLevelManager.getCurrentLevel().bubbles.length; i++) {
				bubble_count++;
				Meteorite b = bubbles.allocate();
				b.setType(mLevelManager.getCurrentLevel().bubbles[i]);
			}

			for (int i = 0; i < mLevelManager.getCurrentLevel().hBlocs.length; i++) {
				Bloc b = blocs.allocate();
				b.place(mLevelManager.getCurrentLevel().hBlocs[i]);
			}
		} else {
			Meteorite b = bubbles.allocate();
			b.setType(2);
			bubble_count++;
		}
	}

	/**
	 * Stops music, hands the score to GameOverStage and pauses. Pausing halts the countdown and
	 * spawning and keeps the time-out check from resubmitting. GameOverTask changes stage after
	 * one second, and onLeave cancels it through mTimerLevelCleared.
	 */
	private void submitScore() {

		stopMusic();
		GameOverStage.setScore(score);

		mTimerLevelCleared = new Timer();
		mTimerLevelCleared.schedule(new GameOverTask(), 1000);
		paused = true;

	}

	/**
	 * Runs on the timer thread. It spawns a random type 1 to 4 meteorite unless the game is
	 * paused, and leaves bubble_count untouched.
	 */
	private class AddBubbleTask extends TimerTask {

		@Override
		public void run() {
			if (paused == false) {
				Meteorite b = bubbles.allocate();
				b.setType((int) (Math.random() * 4) + 1);
			}

		}
	}

	/**
	 * Fires two seconds after a level clear. current_level has already advanced, so equality with
	 * level count × (pack + 1) means the finished level closed its pack. For example, with 10
	 * levels, clearing level 9 gives 10, which leads to the pack-end stage. Otherwise play moves
	 * to the next level, or to the end stage when gameCleared is set.
	 */
	class NextTask extends TimerTask {

		@Override
		public void run() {

			paused = false;
			mTimer.cancel();

			if (current_level == App.getLevelCount() * (pack + 1)) {

				EndPackStage.setLevel(current_level);
				EndPackStage.setLife(life);
				EndPackStage.setTime(timeStar);
				Game.setStage(App.GAME_MODE_PACK_END);

			} else {
				if (gameCleared == false)
					Game.setStage(App.GAME_MODE_NEXT);
				else
					Game.setStage(App.GAME_MODE_END);
			}
		}
	}

	/**
	 * Ticks once a second while not paused. From ten seconds down, the timer text turns red on
	 * even values and yellow on odd ones (10 red, 9 yellow) with a beep. The frame loop notices
	 * when timeLeft reaches zero. timeStar stops at zero.
	 */
	private class DecreaseTimeLeftTask extends TimerTask {

		@Override
		public void run() {

			if (paused == false) {
				if (timeLeft <= 10) {
					if (timeLeft % 2 == 0)
						paintTimer.setColor(Color.RED);
					else
						paintTimer.setColor(Color.YELLOW);

					sndBip.play();
				}
				// Locks the same monitor as the synchronized blocks in onAction, so bonus time
				// added on the frame thread is not lost.
				synchronized (PlayStage.this) {
					timeLeft--;
					bfTime.setValue(timeLeft);
				}

				if (timeStar > 0) {
					timeStar--;
					bfTimeStar.setValue(timeStar);
				}
			}
		}

	}

	/**
	 * Fires one second after submitScore. It unpauses and cancels the countdown before switching
	 * to the game-over stage.
	 */
	private class GameOverTask extends TimerTask {

		@Override
		public void run() {

			paused = false;
			mTimer.cancel();
			Game.setStage(App.GAME_MODE_OVER);

		}

	}

	/**
	 * Fires five seconds after the first tutorial hint and replaces it with the shooting hint for
	 * the active control scheme.
	 */
	class HelpTask extends TimerTask {

		@Override
		public void run() {

			if (current_level == 0) {
				helpText = new MovingText();
				helpText
						.setText(Game
								.getResString(App.showControlButtons ? R.string.res_help_touch_2
										: App.isGoogleTV ? R.string.res_help_shoot_tv
												: R.string.res_help_shoot));
			}

		}

	}

	public static void setGameMode(int _mode) {
		mMode = _mode;
	}

	/**
	 * Keeps current_level and the level manager in step. It needs mLevelManager, which
	 * onInitialize creates.
	 */
	public static void setLevel(int _level) {
		current_level = _level;
		mLevelManager.setCurrentLevel(_level);
	}

	/*
	 * Bombe : réplication de la collision
	 */
	private void bomb() {

		// Takes a snapshot of total so that halves allocated during the loop are not bombed as
		// well. Each meteorite scores one point with no combo, and splits by the same rule as a
		// grapple hit but at its own x. Only split meteorites show an explosion. An emptied field
		// then advances the level in classic mode or respawns in time attack.
		int init_bubbles = bubbles.total;

		for (int i = 0; i < init_bubbles; i++) {

			Meteorite o = bubbles.array[i];

			o.hide();

			score++;
			bfScore.setValue(score);

			bubble_count--;

			if (o.type > 1
					&& (mLevelManager.getCurrentLevel().isDivisible || mMode != MODE_CLASSIC)) {
				Meteorite bg = bubbles.allocate();
				bg.directionX = Meteorite.LEFT;
				bg.y = o.y;
				bg.justLaunched = false;
				bg.x = o.x;
				bg.setType(o.type - 1);
				bg.justLaunched = false;

				Meteorite bd = bubbles.allocate();
				bd.directionX = Meteorite.RIGHT;
				bd.y = o.y;
				bd.x = o.x;
				bd.setType(o.type - 1);
				bd.justLaunched = false;

				Explosion ex = explosions.allocate();
				ex.x = o.x;
				ex.y = o.y;
				ex.setSize(o.size * 3, o.size * 3);

				bd.h = o.h;
				bg.h = o.h;

				bd.directionY = Meteorite.UP;
				bg.directionY = Meteorite.UP;

				bd.isCombo = true;
				bg.isCombo = true;

				bubble_count += 2;

			}
			if (bubble_count == 0 && mMode == MODE_CLASSIC) {
				nextLevel();
			} else if (bubble_count == 0 && mMode == MODE_TIMEATTACK) {
				Meteorite b = bubbles.allocate();
				b.setType((int) (Math.random() * 4) + 1);
				bubble_count++;
			}
		}
	}

	/**
	 * A positive value steers left and a negative one right. Values within ±5 stop the player: for
	 * example, −7 moves right while 3 stands still.
	 */
	@Override
	public void onSensorData(float value) {
		directionLeft = value > 0;
		if (Math.abs(value) < 5) {
			player.setIsMoving(false);
		} else
			player.setIsMoving(true);
	}

	/**
	 * Only plays when music is enabled. Any current track is stopped first so two never overlap,
	 * and a new looping Music is built each time.
	 */
	public static void playMusic() {

		if (Game.opMusic) {
			stopMusic();
			mMusic = new Music();
			mMusic.initialize(Game.getContext());
			mMusic.setVolume(2f);
			mMusic.setContinuous(true);
			mMusic.play(109);
		}
	}

	/**
	 * Dropping the reference means the next playMusic always builds a fresh player.
	 */
	public static void stopMusic() {
		if (mMusic != null) {
			if (mMusic.isPlaying())
				mMusic.stop();

			mMusic = null;
		}
	}

	/**
	 * Touches reach the TouchManager only while the game is unpaused. Returning false leaves the
	 * event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (paused == false && tmngr != null)
			tmngr.onTouch(event);

		return false;
	}

	/**
	 * Fire entry for the touch controls. It follows the same in-flight limit as tilt-mode tapping.
	 */
	public static void shoot() {
		if (nb_lightnings < player.lightningCount) {
			nb_lightnings++;
			sndShoot.play();
			Grapple g = grapples.allocate();
			g.shoot((int) player.x);
			player.showBack();
		}
	}

	/**
	 * Moves once immediately. onAction then keeps moving the player each frame until stopMoving
	 * clears isMoving.
	 */
	public static void moveLeft() {
		directionLeft = true;
		player.setIsMoving(true);
		player.moveLeft();
	}

	public static void moveRight() {
		directionLeft = false;
		player.setIsMoving(true);
		player.moveRight();
	}

	public static void stopMoving() {

		player.setIsMoving(false);
	}
}
