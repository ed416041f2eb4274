package com.evsarel.wabstimer.model;

/**
 * One timer session; stored as a Gson JSON string.
 */
public class Timer {

    /**
     * Gson maps field names to JSON keys, so renaming one loses that value in sessions already
     * saved.
     */
    public TimerIntro timerIntro = new TimerIntro();
    public TimerDetail timerDetail = new TimerDetail();
    public TimerColors timerColors = new TimerColors();

    public static class TimerIntro {
        public String exerciseName;
    }

    public static class TimerDetail {
        /** Warm-up time in seconds. */
        public int warmupTime;

        public int getWarmupTime() {
            return warmupTime;
        }
    }

    public static class TimerColors {
        /**
         * Colour values, not resource ids.
         */
        public int cardColor;
        public int warmupColor;
    }
}
