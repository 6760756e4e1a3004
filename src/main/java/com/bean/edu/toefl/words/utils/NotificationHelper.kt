/*
 * Posts and removes system notifications through the platform NotificationManager, logging each
 * action. showNotification builds a tappable notification that dismisses itself when tapped,
 * registers its channel on Android 8.0 and later, and posts it under an id the caller chooses.
 * cancelNotification takes that same id to remove it.
 */
package com.bean.edu.toefl.words.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bean.edu.toefl.words.R

object NotificationHelper {

    /**
     * Removes the notification that showNotification posted under this id.
     */
    fun cancelNotification(context: Context, id: Int) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
        AppLogger.log(this.javaClass, "cancel(): $id")
    }


    fun showNotification(
        context: Context,
        id: Int,
        pendingIntent: PendingIntent?,
        image: Int,
        title: String,
        desc: String,
        channelId: String,
        channelName: String,
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        NotificationCompat.Builder(context, channelId).let { builder ->
            builder.setContentIntent(pendingIntent)
            builder.setContentTitle(title)
            builder.setContentText(desc)
            builder.setColor(ContextCompat.getColor(context, R.color.blueC))
            builder.setSmallIcon(R.drawable.app_icon)
            builder.setAutoCancel(true)
            // Channels exist only from API 26, and there a notification whose channel is not
            // registered is not shown, so the channel is created on every call before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        channelId, channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                )
                builder.setChannelId(channelId)
            }
            // Posting again with an id that is already on screen replaces that notification rather
            // than adding a second one.
            notificationManager.notify(
                id,
                builder.build()
            )
        }
        AppLogger.log(this.javaClass, "create()")
    }

}
