/*
 * Runs an interval workout as a chain of Android countdown timers, each phase starting the next
 * from its onFinish. After a 2 s intro it shows a 5 minute warm-up. It then loops work and rest
 * rounds whose lengths CalendarAndWorkOut picks from the weekday read in onCreate and from how
 * many rounds that day has run. After certain round counts RestOut inserts a water break. Once the
 * day's last round is reached, that break leads to a one minute cool-down instead of another
 * round. All phases share one timer field, the counters and the views, and only the running
 * phase's timer is held for onDestroy to cancel.
 */
package com.dorvorio.wotv;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimerActivity extends AppCompatActivity {

    public ImageView timerCircle;
    public TextView timerText;
    public TextView warmUptext;
    public TextView startText;
    public ProgressBar progressBarCircle;
    /**
     * Length of a water break in ms; the default 90000 gives a 90 s break, and water divides it by
     * 1000 for the counter and the ring.
     */
    public int watercountdown = 90000;
    /**
     * Tick interval shared by the work, rest, water and cool-down timers. Progress is
     * millisUntilFinished divided by this, so ring values are whole seconds.
     */
    public int countDownInterval = 1000;
    public int waterInterval = 0;
    /**
     * Length of the running work or rest phase. water's onFinish reads it while it still holds the
     * last rest length.
     */
    public int millisInFuture;
    /**
     * Seconds shown in the middle of the ring; each phase sets it, then steps it down once per
     * tick.
     */
    public int counter;
    /**
     * Set by CalendarAndWorkOut each round. Keep each counter field equal to its millisecond field
     * divided by 1000, because the shown number and the ring are fed from them separately.
     */
    public int workOutMillisInFuture;
    public int workOutCounter;
    public int restOutMillisInFuture;
    public int restOutCounter;
    public int day;
    /**
     * Round counts incremented in CalendarAndWorkOut, one field per Calendar day case; this set
     * picks the round lengths (except on Wednesday, where Ww is used).
     */
    public int M;
    public int T;
    public boolean rest = false;
    public int W;
    public int Th;
    public int F;
    public int S;
    public int Su = 0;
    public int i;
    /**
     * Incremented alongside the matching count above; RestOut and water read these to place water
     * breaks and the session end, with Su used for Sunday.
     */
    public int Mw;
    public int Tw;
    public int Ww;
    public int Thw;
    public int Fw;
    public int Sw;
    public int Suw = 0;
    public CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        timerText = findViewById(R.id.tvTimer);
        warmUptext = findViewById(R.id.tvWarmUp);
        startText = findViewById(R.id.tvStart);
        timerCircle = findViewById(R.id.ivTimerCircle);
        progressBarCircle = findViewById(R.id.progressBarCircle);
        Calendar calendar = Calendar.getInstance();
        // Read once, so a session that runs past midnight keeps the plan of the day it started on.
        day = calendar.get(Calendar.DAY_OF_WEEK);
        // Until StartText's timer ends, only the start text is visible.
        timerText.setVisibility(View.GONE);
        warmUptext.setVisibility(View.GONE);
        progressBarCircle.setVisibility(View.GONE);
        startText.setVisibility(View.VISIBLE);
        timerCircle.setVisibility(View.GONE);

        StartText();
    }

    public void StartText() {
        // One-shot 2000 ms delay with an empty onTick; onFinish reveals the timer views and starts
        // the warm-up.
        countDownTimer = new CountDownTimer(2000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // timerCircle stays hidden here; WorkOut is the first phase to show it.
                timerText.setVisibility(View.VISIBLE);
                warmUptext.setVisibility(View.VISIBLE);
                progressBarCircle.setVisibility(View.VISIBLE);
                startText.setVisibility(View.GONE);
                WarmUp();
            }

        }.start();

    }

    public void CalendarAndWorkOut() {


        // DAY_OF_WEEK returns one of the seven Calendar constants, so exactly one case runs per
        // call and only that day's counters move.
        switch (day) {
            case Calendar.SUNDAY:
                Su++;
                Suw++;
                // Rounds cycle in threes up to 36 by remainder: counts 1, 4 … 34 give 50 s work
                // and 30 s rest, 2, 5 … 35 give 40 s and 20 s, and 3, 6 … 36 give 20 s and 20 s.
                // For example, Su = 7 leaves remainder 1 after dividing by 3, giving 50000 and
                // 30000 ms.
                if (Su == 1 || Su == 4 || Su == 7 || Su == 10
                        || Su == 13 || Su == 16 || Su == 19 || Su == 22
                        || Su == 25 || Su == 28 || Su == 31 || Su == 34) {

                    workOutMillisInFuture = 50000;
                    workOutCounter = 50;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;
                }
                if (Su == 2 || Su == 5 || Su == 8 || Su == 11
                        || Su == 14 || Su == 17 || Su == 20 || Su == 23
                        || Su == 26 || Su == 29 || Su == 32 || Su == 35) {

                    workOutMillisInFuture = 40000;
                    workOutCounter = 40;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                if (Su == 3 || Su == 6 || Su == 9 || Su == 12
                        || Su == 15 || Su == 18 || Su == 21 || Su == 24
                        || Su == 27 || Su == 30 || Su == 33 || Su == 36) {

                    workOutMillisInFuture = 20000;
                    workOutCounter = 20;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                break;
            case Calendar.MONDAY:
                M++;
                Mw++;

                // Monday goes by range instead of by cycle: rounds 1 to 24 are 25 s work with 30 s
                // rest, and rounds 25 to 48 are 35 s work with 20 s rest, so M = 25 takes the
                // second block.
                if (M > 0 && M <= 24) {
                    workOutMillisInFuture = 25000;
                    workOutCounter = 25;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;

                }
                if (M > 24 && M <= 48) {
                    workOutMillisInFuture = 35000;
                    workOutCounter = 35;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                break;
            case Calendar.TUESDAY:
                T++;
                Tw++;
                // Same three-round cycle as Sunday, but with 30, 35 and then 40 s of work, each
                // followed by 30 s of rest.
                if (T == 1 || T == 4 || T == 7
                        || T == 10 || T == 13 || T == 16 || T == 19
                        || T == 22 || T == 25 || T == 28 || T == 31
                        || T == 34) {

                    workOutMillisInFuture = 30000;
                    workOutCounter = 30;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;
                }
                if (T == 2 || T == 5 || T == 8
                        || T == 11 || T == 14 || T == 17 || T == 20
                        || T == 23 || T == 26 || T == 29 || T == 32
                        || T == 35) {

                    workOutMillisInFuture = 35000;
                    workOutCounter = 35;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;

                }
                if (T == 3 || T == 6 || T == 9
                        || T == 12 || T == 15 || T == 18 || T == 21
                        || T == 24 || T == 27 || T == 30 || T == 33
                        || T == 36) {

                    workOutMillisInFuture = 40000;
                    workOutCounter = 40;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;

                }
                break;
            case Calendar.WEDNESDAY:
                W++;
                Ww++;

                // The blocks test Ww rather than W: three blocks of twelve rounds at 30/25, 40/30
                // and then 20/10 seconds of work and rest.
                if (Ww > 0 && Ww <= 12) {
                    workOutMillisInFuture = 30000;
                    workOutCounter = 30;
                    restOutMillisInFuture = 25000;
                    restOutCounter = 25;

                }
                if (Ww > 12 && Ww <= 24) {
                    workOutMillisInFuture = 40000;
                    workOutCounter = 40;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;

                }
                if (Ww > 24 && Ww <= 36) {
                    workOutMillisInFuture = 20000;
                    workOutCounter = 20;
                    restOutMillisInFuture = 10000;
                    restOutCounter = 10;

                }
                break;
            case Calendar.THURSDAY:
                Th++;
                Thw++;
                // Same cycle and lengths as Tuesday.
                if (Th == 1 || Th == 4
                        || Th == 7 || Th == 10 || Th == 13 || Th == 16
                        || Th == 19 || Th == 22 || Th == 25 || Th == 28
                        || Th == 31 || Th == 34) {

                    workOutMillisInFuture = 30000;
                    workOutCounter = 30;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;
                }
                if ((Th == 2 || Th == 5 || Th == 8 || Th == 11
                        || Th == 14 || Th == 17 || Th == 20 || Th == 23
                        || Th == 26 || Th == 29 || Th == 32 || Th == 35)) {

                    workOutMillisInFuture = 35000;
                    workOutCounter = 35;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;

                }
                if ((Th == 3 || Th == 6 || Th == 9
                        || Th == 12 || Th == 15 || Th == 18 || Th == 21
                        || Th == 24 || Th == 27 || Th == 30 || Th == 33
                        || Th == 36)) {

                    workOutMillisInFuture = 40000;
                    workOutCounter = 40;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;

                }
                break;
            case Calendar.FRIDAY:
                F++;
                Fw++;
                // Same cycle and lengths as Sunday.
                if (F == 1 || F == 4 || F == 7
                        || F == 10 || F == 13 || F == 16 || F == 19
                        || F == 22 || F == 25 || F == 28 || F == 31
                        || F == 34) {

                    workOutMillisInFuture = 50000;
                    workOutCounter = 50;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;


                }
                if (F == 2 || F == 5 || F == 8
                        || F == 11 || F == 14 || F == 17 || F == 20
                        || F == 23 || F == 26 || F == 29 || F == 32
                        || F == 35) {

                    workOutMillisInFuture = 40000;
                    workOutCounter = 40;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                if (F == 3 || F == 6 || F == 9
                        || F == 12 || F == 15 || F == 18 || F == 21
                        || F == 24 || F == 27 || F == 30 || F == 33
                        || F == 36) {

                    workOutMillisInFuture = 20000;
                    workOutCounter = 20;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                break;
            case Calendar.SATURDAY:
                S++;
                Sw++;
                // Same cycle and lengths as Sunday and Friday.
                if (S == 1 || S == 4 || S == 7
                        || S == 10 || S == 13 || S == 16 || S == 19
                        || S == 22 || S == 25 || S == 28 || S == 31
                        || S == 34) {

                    workOutMillisInFuture = 50000;
                    workOutCounter = 50;
                    restOutMillisInFuture = 30000;
                    restOutCounter = 30;


                }
                if (S == 2 || S == 5 || S == 8
                        || S == 11 || S == 14 || S == 17 || S == 20
                        || S == 23 || S == 26 || S == 29 || S == 32
                        || S == 35) {

                    workOutMillisInFuture = 40000;
                    workOutCounter = 40;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                if (S == 3 || S == 6 || S == 9
                        || S == 12 || S == 15 || S == 18 || S == 21
                        || S == 24 || S == 27 || S == 30 || S == 33
                        || S == 36) {

                    workOutMillisInFuture = 20000;
                    workOutCounter = 20;
                    restOutMillisInFuture = 20000;
                    restOutCounter = 20;

                }
                break;

        }

    }

    public void WarmUp() {
        // Warm-up text is dark; WorkOut switches it to white, and CoolDown turns it dark again.
        timerText.setTextColor(getResources().getColor(R.color.black_virtu));
        // A 300000 ms (5 min) warm-up, redrawn every 100 ms so the seconds do not lag. For
        // example, 299950 ms left gives 4 minutes and 299 - 240 = 59 seconds, shown as "04:59".
        countDownTimer = new CountDownTimer(300000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                warmUptext.setText("WARM UP!");
                // The ring that StartText revealed is hidden for the whole warm-up, since only the
                // mm:ss text is shown.
                progressBarCircle.setVisibility(View.GONE);
                timerText.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                WorkOut();
            }
        }.start();

    }


    public void WorkOut() {
        // Must run first, so the fields read below hold this round's lengths and the day's
        // counters already include this round.
        CalendarAndWorkOut();
        timerCircle.setVisibility(View.VISIBLE);
        timerCircle.setImageResource(R.drawable.green_circle);
        timerText.setTextColor(getResources().getColor(R.color.color_white_text));
        millisInFuture = workOutMillisInFuture;
        counter = workOutCounter;
        // Ring maximum is in seconds: 25000 ms gives 25.
        progressBarCircle.setMax(millisInFuture / 1000);
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Decremented before display, so a 25 s round first shows 24 and not 25.
                counter--;
                progressBarCircle.setVisibility(View.VISIBLE);
                progressBarCircle.setBackground(getResources().getDrawable(R.drawable.timer_ring_green));
                progressBarCircle.setProgressDrawable(getResources().getDrawable(R.drawable.timer_ring_white));
                warmUptext.setVisibility(View.GONE);
                timerText.setText(String.valueOf(counter));
                // Whole seconds left, by integer division: 24500 ms left gives progress 24 of a
                // maximum of 25.
                progressBarCircle.setProgress((int) (millisUntilFinished / countDownInterval));
            }

            @Override
            public void onFinish() {
                counter = workOutCounter;
                // Refills the ring; the next phase sets its own max when it starts.
                progressBarCircle.setMax(millisInFuture / 1000);
                progressBarCircle.setProgress(millisInFuture / 1000);
                RestOut();

            }

        }.start();

    }

    /**
     * Uses the rest lengths chosen with this round's work lengths; the circle image switches to
     * red while the view stays visible from WorkOut.
     */
    public void RestOut() {

        millisInFuture = restOutMillisInFuture;
        counter = restOutCounter;
        progressBarCircle.setMax(millisInFuture / 1000);
        timerCircle.setImageResource(R.drawable.red_circle);
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Same count-then-show order as WorkOut, so a 30 s rest first shows 29.
                counter--;
                progressBarCircle.setBackground(getResources().getDrawable(R.drawable.timer_ring_red));
                progressBarCircle.setProgressDrawable(getResources().getDrawable(R.drawable.timer_ring_white));
                timerText.setText(String.valueOf(counter));
                progressBarCircle.setProgress((int) (millisUntilFinished / countDownInterval));
            }

            @Override
            public void onFinish() {
                // After refilling the ring, the round count decides what comes next. Only today's
                // counters are non-zero, so Monday breaks after rounds 16 and 32 and every other
                // day after 12 and 24. The final round (48 on Monday, 36 otherwise) also goes to
                // water, and any other round starts the next work period.
                counter = restOutCounter;
                progressBarCircle.setMax(millisInFuture / 1000);
                progressBarCircle.setProgress(millisInFuture / 1000);

                // Here we have to check the total workOut counter to set the water time if needed
                if (Mw == 16) {
                    water();
                } else if (Mw == 32) {
                    water();
                } else if (Tw == 12) {
                    water();
                } else if (Tw == 24) {
                    water();
                } else if (Ww == 12) {
                    water();
                } else if (Ww == 24) {
                    water();
                } else if (Thw == 12) {
                    water();
                } else if (Thw == 24) {
                    water();
                } else if (Fw == 12) {
                    water();
                } else if (Fw == 24) {
                    water();
                } else if (Sw == 12) {
                    water();
                } else if (Sw == 24) {
                    water();
                } else if (Su == 12) {
                    water();
                } else if (Su == 24) {
                    water();
                } else if (Mw == 48 || Tw == 36 || Ww == 36 || Thw == 36 || Fw == 36 || Sw == 36 || Su == 36) {
                    // The day's last round: a water break, then the cool-down
                    water();
                } else {
                    WorkOut();
                }
            }

        }.start();

    }

    public void water() {

        if (Mw == 12 || Mw == 18 || Mw == 24) {
            watercountdown = 120000;
        }
        // Seconds for the display, 90 for a 90000 ms break.
        counter = watercountdown / 1000;
        progressBarCircle.setMax(watercountdown / 1000);
        timerCircle.setImageResource(R.drawable.blue_circle);

        // Runs for the full watercountdown, ticking once a second like the work and rest timers.
        countDownTimer = new CountDownTimer(watercountdown, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {


                warmUptext.setText("HYDRATE!");
                warmUptext.setVisibility(View.VISIBLE);
                progressBarCircle.setVisibility(View.VISIBLE);
                progressBarCircle.setBackground(getResources().getDrawable(R.drawable.timer_ring_blue));
                progressBarCircle.setProgressDrawable(getResources().getDrawable(R.drawable.timer_ring_white));
                timerText.setText(String.valueOf(counter));
                progressBarCircle.setProgress((int) (millisUntilFinished / countDownInterval));
                // Unlike the work and rest timers, the counter drops after it is displayed, so the
                // first tick shows the break's whole length in seconds, 90 by default.
                counter--;

            }

            @Override
            public void onFinish() {
                // millisInFuture still holds the last rest length, so the ring is refilled to that
                // size; WorkOut sets its own maximum if it runs next.
                progressBarCircle.setMax(millisInFuture / 1000);
                progressBarCircle.setProgress(millisInFuture / 1000);
                counter = 60;
                // Here we have to check to see if the cool Down is needed
                if (Mw >= 48 || Tw >= 36 || Ww >= 36 ||
                        Thw >= 36 || Fw >= 36 ||
                        Sw >= 36 || Su >= 36) {

                    // The break reaches this point only at the checked counts, so the >= test is
                    // true exactly after the day's final round, and the session moves to the
                    // cool-down.
                    CoolDown();
                } else {

                    // Any earlier break returns to the work and rest loop, where
                    // CalendarAndWorkOut advances the round.
                    WorkOut();
                }

            }

        }.start();

    }

    public void CoolDown() {
        timerCircle.setVisibility(View.GONE);

        // 60000 ms shown as mm:ss: 59999 ms left is 0 minutes and 59 seconds, so the display reads
        // 00:59.
        countDownTimer = new CountDownTimer(60000, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {

                warmUptext.setText("COOL DOWN!");
                warmUptext.setVisibility(View.VISIBLE);
                progressBarCircle.setVisibility(View.GONE);
                timerCircle.setVisibility(View.GONE);
                timerText.setTextColor(getResources().getColor(R.color.black_virtu));
                timerText.setText(String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            @Override
            public void onFinish() {
                // No further timer starts, so the session ends on this text.
                timerText.setText("Thank you");

            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // StartText assigns the field during onCreate, so it is non-null here. Earlier phases have
        // already finished, so cancelling the current one stops the chain.
        countDownTimer.cancel();
    }
}
