/*
 * Runs as a started Android service that opens the vocabulary database and then, on a Timer, runs
 * a NotificationTask every ten minutes. showVocabNotification picks a word, preferring an
 * unlearned one in the category saved in prefs, and hands a partly filled Notification to build,
 * which copies it onto a Notification.Builder step by step per API level and posts it under id 1.
 * syncIfStale blocks while a category is fetched, and syncArticles starts an asynchronous Ion
 * request; both need a network connection and a stored time not later than now. The database sits
 * in a static field that every method here reads, so onStartCommand has to succeed before any of
 * them runs. onDestroy stops the timer, closes the database helper and removes the posted
 * notification.
 */
package com.jalvovia.ieltsfull.service;

import android.support.v4.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.jalvovia.ieltsfull.MainActivity;
import com.jalvovia.ieltsfull.R;
import com.jalvovia.ieltsfull.helper.Config;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;
import app.audio.AppHelper;
import app.audio.Prefs;
import app.database.VocabularyDatabase;
import app.model.Category;
import app.model.Vocabulary;
import app.sync.CategorySyncTask;
import app.sync.LessonSyncCallback;
import app.sync.NotificationTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class VocabularyNotificationService extends Service {
  /**
   * Set on each showVocabNotification call and stays null until the first one; onDestroy uses it
   * to cancel notification id 1.
   */
  public NotificationManager notificationManager;
  public Prefs prefs;
  public static native String SyncVocsByCat();
  static {
    // Runs once when the class is initialized, so the library is loaded before any instance of the
    // service exists.
    System.loadLibrary("hello-jni");
  }

  /**
   * Static, so every instance and every method of this class shares one connection; it is assigned
   * in onStartCommand and its helper is closed in onDestroy.
   */
  public static VocabularyDatabase vocabDb;

  /**
   * Filled from the database on the first fallback in showVocabNotification and reused after that;
   * this class never reloads it.
   */
  public List<Category> categories;

  /**
   * Reassigned several times inside showVocabNotification; after it returns, this holds the full
   * word list of the shown category.
   */
  public ArrayList<Vocabulary> vocabularies;

  /**
   * Also serves as the "already started" marker checked at the top of onStartCommand.
   */
  public Timer timer;

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients can only start this service, not bind to it.
    return null;
  }

  /**
   * The first start command opens the database and starts the Timer; later ones find them
   * running.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A non-null timer means an earlier start succeeded, so a repeated start command must not open
    // the database again or schedule a second task.
    if (timer != null)
      return START_STICKY;
    prefs = new Prefs(this);
    // A failure to create or open the database stops the service before any timer task uses it.
    try {
      // db init
      vocabDb = new VocabularyDatabase(this);
      vocabDb.createDatabase();
      vocabDb.open();
    } catch (Exception e) {
      stopSelf();
      return START_NOT_STICKY;
    }
    // The first run comes after 1000 ms, then one every 600000 ms (10 minutes), on the Timer's own
    // background thread rather than the main thread.
    int DELAY = 1000;
    int PERIOD = 600000;
    timer = new Timer();
    timer.schedule(new NotificationTask(this), DELAY, PERIOD);
    return START_STICKY;
  }

  /**
   * The sync runs on a new thread, but join makes the caller wait until it ends, so it works as a
   * synchronous step for whoever calls it.
   */
  public void syncIfStale(String categoryId) {
    if (AppHelper.isNetworkAvailable(this)) {
      // get last update
      long lastUpdate = prefs.getLongPref("last_sync_" + categoryId);

      // The sync only runs when the stored value for this category is not later than now; a time
      // stored in the future skips it.
      if (lastUpdate <= System.currentTimeMillis()) {
        Thread thread = new Thread(new CategorySyncTask(this, categoryId));

        thread.start();

        try {
          // If the waiting thread is interrupted, the trace is printed and the method returns
          // while the sync thread may still be running.
          thread.join();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }
  /**
   * Unlike syncIfStale this does not block: the request runs in Ion, and LessonSyncCallback
   * handles the response afterwards.
   */
  public void syncArticles() {
    if (AppHelper.isNetworkAvailable(this)) {
      long lastUpdate = prefs.getLongPref("last_sync_lessons");
      if (lastUpdate <= System.currentTimeMillis()) {
        String maxDate = vocabDb.getLastArticleUpdate();
        try {
          // The builder from Ion.with is used through two views: load sets the URL carrying the
          // URL-encoded newest article date from the database, and asString on the same object
          // sends the request.
          Builders.Any.B request = (Builders.Any.B) Ion.with(this);
          ((LoadBuilder<?>) request).load(Config.ieltsApiKey + "/articles?maxDate=" + URLEncoder.encode(maxDate, "UTF-8"));
          request.asString().setCallback(new LessonSyncCallback(this));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void showVocabNotification() {
    long categoryId = prefs.getLongPref("cat_id");

    // A stored 0 counts as category 1, so the first run still has a category to read.
    if (categoryId == 0)
      categoryId = 1;

    Vocabulary randomVocab;

    // check if have vocab in current category
    vocabularies = vocabDb.getUnlearnedVocabularies((int) categoryId);

    Random ran = new Random();
    int pos = 0;

    // No unlearned word is left in the saved category.
    if (vocabularies.size() == 0) {

      vocabularies = vocabDb.getVocabulariesInCategory(categoryId);

      // The category has no words at all: it is synced and this round shows nothing; the call
      // blocks until the sync thread ends.
      if (vocabularies.size() <= 0) {
        // flow to sync category

        syncIfStale(Long.toString(categoryId));

        return;
      } else {
        // Every word in the category is learned, so a random unlearned word is taken from the
        // whole database and the current category switches to that word's category.
        randomVocab = vocabDb.getRandomUnlearnedVocabulary();
        // Null means nothing unlearned is left anywhere, so no notification is posted.
        if (randomVocab == null)
          return;
        categoryId = vocabDb.getCategoryOfVocabulary(randomVocab.id);
        if (categories == null) {
          categories = vocabDb.getAllCategories();
        }

        // position of the category, first one when not found
        int catIndex = 0;
        for (int j = 0, m = categories.size(); j < m; j++) {
          if (categories.get(j).catId == categoryId) {
            catIndex = j;
            break;
          }
        }
        // Stored 1-based: with category ids [3, 5, 9] and the word in 5, catIndex is 1 and cat_pos
        // becomes 2; a category not in the list gives 1.
        prefs.putIntPref("cat_pos", catIndex + 1);
      }
    } else {
      // A random index from 0 to size - 1 in the unlearned list.
      pos = ran.nextInt(vocabularies.size());
      randomVocab = vocabularies.get(pos);
    }

    // pos is recomputed as the word's index in the category's full list; for ids [10, 11, 12] and
    // word 12, pos is 2. If the word is not found, pos keeps its earlier value.
    vocabularies = vocabDb.getVocabulariesInCategory(categoryId);

    int i = 0;
    for (Vocabulary v : vocabularies) {
      if (v.id == randomVocab.id) {
        pos = i;
        break;
      }
      i++;
    }

    // Both action lists stay empty on this path, so build adds no actions or invisible actions.
    final ArrayList<NotificationCompat.Action> actionList = new ArrayList<>();

    final ArrayList<NotificationCompat.Action> invisibleActionList = new ArrayList<>();

    // Used only to carry field values; build copies them onto a Notification.Builder and never
    // posts this object itself.
    Notification mNotification = new Notification();
    // base notification options
    int color = 0;
    Intent mIntent = null;
    PendingIntent mPendingIntent = null;
    Bitmap icon = null;
    long mWhen = System.currentTimeMillis();
    Bundle mExtras = new Bundle();
    int mAudioStreamType = Notification.STREAM_DEFAULT;
    ArrayList<String> mPeople = new ArrayList<>();

    mNotification.when = mWhen;
    mNotification.audioStreamType = mAudioStreamType;

    mNotification.tickerText = "Time to learn - " + randomVocab.word + "!!!";
    CharSequence title = "Remember '" + randomVocab.word + "' mean?";
    CharSequence message = "Click here to learn!";

    mIntent = new Intent(this, MainActivity.class);
    // These extras give MainActivity the word's position, id and category, plus a flag marking the
    // launch as coming from a notification.
    mIntent.putExtra("position", pos);
    mIntent.putExtra("voc_id", randomVocab.id);
    mIntent.putExtra("cat_id", categoryId);
    mIntent.putExtra("notification", true);
    mIntent.putExtra("title", "Vocabulary");

    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras, so
    // tapping any notification opens the newest word.
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addNextIntent(mIntent);
    mPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

    // build turns this flag into setAutoCancel, so the notification goes away when tapped.
    mNotification.flags = mNotification.flags | Notification.FLAG_AUTO_CANCEL;

    // notification manager, icons and color
    {

      notificationManager =
              (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

      // Below API 21 only the launcher icon is set as the small icon; there is no large icon and
      // color stays 0.
      if (Build.VERSION.SDK_INT < 21) {
        mNotification.icon = R.drawable.ic_launcher;
      } else {

        mNotification.icon = R.drawable.ic_notification;
        color = 895658;
        Bitmap overlayIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        Resources res = getResources();
        int maxWidth =
                res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
        int maxHeight =
                res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
        // If decoding fails, the large icon is null and build sets none.
        if (overlayIcon != null) {
          if (Build.VERSION.SDK_INT < 27) {
            // The icon is only ever shrunk, keeping its aspect ratio: 200x100 with a 64x64 limit
            // gives ratios 0.32 and 0.64, so 0.32 is used and the result is 64x32.
            if (overlayIcon.getWidth() > maxWidth || overlayIcon.getHeight() > maxHeight) {
              // Math.max(1, ...) prevents dividing by zero for a zero-sized bitmap.
              double horRatio = (double) maxWidth / Math.max(1, overlayIcon.getWidth());
              double vertRatio = (double) maxHeight / Math.max(1, overlayIcon.getHeight());
              double sizeRatio = Math.min(horRatio, vertRatio);
              // Rounding up keeps a very thin side from becoming 0 pixels.
              int desiredWidth = (int) Math.ceil((overlayIcon.getWidth() * sizeRatio));
              int desiredHeight = (int) Math.ceil((overlayIcon.getHeight() * sizeRatio));
              overlayIcon =
                      Bitmap.createScaledBitmap(overlayIcon, desiredWidth, desiredHeight, true);
            }
          }
        }
        icon = overlayIcon;
      }
    }

    // The returned Notification is not used; build has already posted it.
    build(this, mNotification, actionList, invisibleActionList, this.notificationManager,
            mPendingIntent, title, message, color, mPeople,
            mExtras, icon);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancelling the timer stops future NotificationTask runs; a task that is already running is
    // not interrupted.
    if (timer != null)
      timer.cancel();
    vocabDb.helper.close();
    // Id 1 matches the id that build posts under, so the last reminder is removed when the service
    // stops.
    if (notificationManager != null)
      notificationManager.cancel(1);
  }

  /**
   * Copies notf's fields and the arguments onto a Notification.Builder, applying each setter only
   * on API levels that have it, then posts the result under id 1 and returns it. Each call
   * replaces the previous notification.
   */
  static Notification build(Context context, Notification notf,
                            ArrayList<NotificationCompat.Action> actions, // notification actions
                            ArrayList<NotificationCompat.Action> invisibleActions, NotificationManager nm,
                            PendingIntent mActivityIntent, CharSequence mTitle,
                            CharSequence mText, int color,
                            ArrayList<String> people, Bundle extras, Bitmap largeIcon) {
    Notification.Builder builder;

    // Base notification options.
    {
      // On API 26 and above the notification is posted on the app's reminder channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // api 26 and above
        nm.createNotificationChannel(new NotificationChannel("reminders", "Vocabulary reminders", NotificationManager.IMPORTANCE_DEFAULT));
        // The id must match the channel just created; creating a channel that already exists keeps
        // the user's settings for it, so doing this on every call does no harm.
        builder = new Notification.Builder(context, "reminders");
      } else {
        // below api 26
        builder = new Notification.Builder(context);
      }

      // build base notification object
      builder.setWhen(notf.when)
              .setSmallIcon(notf.icon, notf.iconLevel)
              .setContent(notf.contentView)
              .setTicker(notf.tickerText, null)
              .setVibrate(notf.vibrate)
              .setLights(notf.ledARGB, notf.ledOnMS, notf.ledOffMS)
              .setOngoing((notf.flags & Notification.FLAG_ONGOING_EVENT) != 0)
              .setOnlyAlertOnce((notf.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
              .setAutoCancel((notf.flags & Notification.FLAG_AUTO_CANCEL) != 0)
              .setDefaults(notf.defaults)
              .setContentTitle(mTitle)
              .setContentText(mText)
              .setContentInfo(null)
              .setContentIntent(mActivityIntent)
              .setDeleteIntent(notf.deleteIntent)
              .setFullScreenIntent(null, (notf.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
              .setLargeIcon(largeIcon)
              .setNumber(0)
              .setProgress(0, 0, false);
    }
    // Below API 21 the sound is tied to a stream type; from 21 on it is set with audio attributes
    // further down.
    if (Build.VERSION.SDK_INT < 21) {
      builder.setSound(notf.sound, notf.audioStreamType);
    }

    // Additional options
    {
      if (Build.VERSION.SDK_INT >= 16) {
        builder.setSubText(null)
                .setUsesChronometer(false)
                .setPriority(Notification.PRIORITY_DEFAULT);
      }

      // build actions
      List<Bundle> actionExtrasList = new ArrayList<>();
      // In this class the only caller passes an empty list, so the loop body does not run.
      for (NotificationCompat.Action action : actions) {
        // Native action builders are used from API 20; older versions collect action extras
        // through writeActionAndGetExtras instead.
        if (Build.VERSION.SDK_INT >= 20) {
          Notification.Action.Builder actionBuilder =
                  new Notification.Action.Builder(action.getIcon(), action.getTitle(),
                          action.getActionIntent());
          android.support.v4.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
          if (remoteInputs != null) {
            RemoteInput[] remoteInputArray = new RemoteInput[remoteInputs.length];
            if (remoteInputs.length > 0) {
              android.support.v4.app.RemoteInput remoteInput = remoteInputs[0];
              RemoteInput.Builder b = null;
              remoteInputArray[0] = b.build();
            }
            for (RemoteInput ri : remoteInputArray) {
              actionBuilder.addRemoteInput(ri);
            }
          }

          Bundle extraData;

          if (action.getExtras() != null) {
            // The copy keeps the keys added below out of the action's own extras bundle.
            extraData = new Bundle(action.getExtras());
          } else {
            extraData = new Bundle();
          }

          // These support-library keys are written into the extras on every version, and the
          // native setters are also called where the API has them.
          extraData.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());

          if (Build.VERSION.SDK_INT >= 24) {
            actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
          }
          extraData.putInt("android.support.action.semanticAction", Notification.Action.SEMANTIC_ACTION_NONE);
          if (Build.VERSION.SDK_INT >= 28) {
            actionBuilder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
          }
          extraData.putBoolean("android.support.action.showsUserInterface", true);
          actionBuilder.addExtras(extraData);

          builder.addAction(actionBuilder.build());
        } else {
          actionExtrasList.add(writeActionAndGetExtras(builder, action));
        }
      }

      if (Build.VERSION.SDK_INT >= 17) {
        builder.setShowWhen(true);
      }

      // Below API 21 people are stored under "android.people" in extras, which reach the builder
      // further down.
      if (Build.VERSION.SDK_INT < 21 && !people.isEmpty()) {
        extras.putStringArray("android.people",
                people.toArray(new String[people.size()]));
      }

      if (Build.VERSION.SDK_INT >= 20) {
        builder.setLocalOnly(false)
                .setGroup(null)
                .setGroupSummary(false)
                .setSortKey(null);
      }

      Bundle wearableBundle = null;
      if (Build.VERSION.SDK_INT >= 21) {
        builder.setCategory(null)
                .setColor(color)
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(null)
                .setSound(notf.sound, notf.audioAttributes);

        for (String person : people) {
          builder.addPerson(person);
        }

        // Each invisible action is saved as a bundle keyed by its index ("0", "1", ...) under
        // "invisible_actions" inside the "android.car.EXTENSIONS" bundle.
        if (invisibleActions.size() > 0) {
          wearableBundle = new Bundle();

          Bundle wearExtensionBundle = wearableBundle.getBundle("android.car.EXTENSIONS");
          if (wearExtensionBundle == null) {
            wearExtensionBundle = new Bundle();
          }
          Bundle invisibleExtensionsBundle = new Bundle();
          for (int i = 0; i < invisibleActions.size(); i++) {
            invisibleExtensionsBundle.putBundle(
                    Integer.toString(i), getBundleForAction(invisibleActions.get(i)));
          }
          wearExtensionBundle.putBundle("invisible_actions",
                  invisibleExtensionsBundle);
          wearableBundle.putBundle("android.car.EXTENSIONS",
                  wearExtensionBundle);
          extras.putBundle("android.car.EXTENSIONS",
                  wearExtensionBundle);
        }
      }

      // From API 24 the builder's extras are set to wearableBundle, which is null when there are
      // no invisible actions.
      if (Build.VERSION.SDK_INT >= 24) {
        builder.setExtras(wearableBundle)
                .setRemoteInputHistory((CharSequence[]) null);
      }

      if (Build.VERSION.SDK_INT >= 26) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE)
                .setShortcutId(null)
                .setTimeoutAfter(0L)
                .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
        if (!TextUtils.isEmpty(null)) {
          builder.setSound(null)
                  .setDefaults(0)
                  .setLights(0, 0, 0)
                  .setVibrate(null);
        }
      }

      // add back old fashion action extras and bundles for devices below api 24
      {
        // Together these checks mean below API 24, where extras are set here, and below API 20,
        // where the per-action extras map is added as well.
        if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT < 24) {
          if (Build.VERSION.SDK_INT < 21 && Build.VERSION.SDK_INT < 20) {
            SparseArray<Bundle> extrasCompat =
                    buildActionExtrasMap(actionExtrasList);
            if (extrasCompat != null) {
              extras.putSparseParcelableArray("android.support.actionExtras",
                      extrasCompat);
            }
          }
          builder.setExtras(extras);
        }
      }

      Notification built = builder.build();

      // A fixed id of 1 makes each post replace the previous reminder instead of adding another.
      nm.notify(1, built);
      return built;
    }
  }

  /**
   * Adds the action to a builder below API 20 and returns the extras kept for it, as the support
   * library's NotificationCompatJellybean does (that class is not public).
   */
  static Bundle writeActionAndGetExtras(Notification.Builder builder,
                                        NotificationCompat.Action action) {
    builder.addAction(action.getIcon(), action.getTitle(), action.getActionIntent());
    // Copied so that adding the key does not change the action's own extras.
    Bundle actionExtras = action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
    actionExtras.putBoolean("android.support.allowGeneratedReplies",
            action.getAllowGeneratedReplies());
    return actionExtras;
  }

  /**
   * The action as a bundle (icon, title, intent, extras), the form the car extension keeps its
   * invisible actions in.
   */
  static Bundle getBundleForAction(NotificationCompat.Action action) {
    Bundle bundle = new Bundle();
    // These key names are what the car extension's action bundles are read back with.
    bundle.putInt("icon", action.getIcon());
    bundle.putCharSequence("title", action.getTitle());
    bundle.putParcelable("actionIntent", action.getActionIntent());
    Bundle actionExtras = action.getExtras() != null ? new Bundle(action.getExtras()) : new Bundle();
    actionExtras.putBoolean("android.support.allowGeneratedReplies",
            action.getAllowGeneratedReplies());
    bundle.putBundle("extras", actionExtras);
    return bundle;
  }

  /**
   * Keys each non-null action extras bundle by its action's index; null when there is none.
   */
  static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> actionExtrasList) {
    SparseArray<Bundle> actionExtrasMap = null;
    // The index in the list is kept as the key, so null entries leave gaps: [a, null, b] gives {0:
    // a, 2: b}.
    for (int i = 0, count = actionExtrasList.size(); i < count; i++) {
      Bundle actionExtras = actionExtrasList.get(i);
      if (actionExtras != null) {
        if (actionExtrasMap == null) {
          actionExtrasMap = new SparseArray<>();
        }
        actionExtrasMap.put(i, actionExtras);
      }
    }
    return actionExtrasMap;
  }
}
