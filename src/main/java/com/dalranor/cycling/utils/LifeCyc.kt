/*
 * Tracks whether the app is in the foreground by counting activities through Application lifecycle
 * callbacks, and remembers the last resumed activity. The state lives in the companion object and
 * is shared by the whole process. The start count decides the foreground state: going from 0 to 1
 * posts ForegroundEvent on RxBus, and falling back to 0 posts BackgroundEvent.
 * registerLifecycleCallbacks must run before any of this counts, and calling it twice would count
 * every callback twice.
 */
package com.dalranor.cycling.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.galvizo.compiler.Drivable
import com.dalranor.core.RxBus

@Drivable
class LifeCyc {

    /**
     * These events carry no data, so subscribers tell them apart by type alone.
     */
    class ForegroundEvent
    class BackgroundEvent

    companion object {

        // Activities created and not yet destroyed
        private var activityCount = 0;

        // Activities started and not yet stopped; zero means the app is in the background
        private var startedCount = 0;

        // Activities resumed and not yet paused
        private var resumedCount = 0;

        /**
         * Changes together with the start count, but setInForeground can also set it directly, so
         * it may differ from hasStartedActivities.
         */
        private var inForeground = false;

        /**
         * Set each time an activity resumes; pausing does not clear it.
         */
        private var currentActivity: Activity? = null

        fun getCurrentActivity() = currentActivity

        fun setCurrentActivity(activity: Activity?) {
            currentActivity = activity
        }

        fun setInForeground(value: Boolean) {
            inForeground = value
        }

        fun hasStartedActivities() = startedCount > 0

        fun isInForeground() = inForeground

        fun registerLifecycleCallbacks(application: Application) = application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                resumedCount--
            }

            override fun onActivityResumed(activity: Activity) {
                resumedCount++
                setCurrentActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // The check comes before the increment, so only the first start posts an event.
                // Example: A starts (0 to 1, ForegroundEvent), then B starts (1 to 2, no event).
                if (startedCount == 0) {
                    setInForeground(true)
                    RxBus.post(LifeCyc.ForegroundEvent())
                }
                startedCount++
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
            }

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                activityCount++
            }

            override fun onActivityStopped(activity: Activity) {
                // Android starts the next activity before it stops the old one, so moving between
                // screens goes 2 to 1 and posts nothing. Only the last stop, 1 to 0, posts
                // BackgroundEvent.
                startedCount--
                if (startedCount == 0) {
                    setInForeground(false)
                    RxBus.post(LifeCyc.BackgroundEvent())
                }
            }
        })
    }
}
