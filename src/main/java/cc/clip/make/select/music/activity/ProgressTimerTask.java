/*
 * Timer task that asks the playing item view to refresh its progress; it runs on the Timer's own
 * thread.
 */
package cc.clip.make.select.music.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

    final PreparedListener preparedListener;

    ProgressTimerTask(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void run() {
        preparedListener.itemView.updateProgress();
    }
}
