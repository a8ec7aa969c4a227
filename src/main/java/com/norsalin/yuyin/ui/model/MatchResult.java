/*
 * Holds a match response inside BaseResponse. Data combines the current user's match info, a
 * matched profile as MatchInfo under speed_data, and a Vertify object of profile-completion flags.
 * Gson builds the three nested levels by field name, and any object whose key is missing stays
 * null. The fields have no access modifier, so other code reads them through the getters or from
 * within the package.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

public class MatchResult extends BaseResponse<MatchResult.Data> {

    public class Data {
        /**
         * The key spelling "vertify" must be kept, since Gson matches it to the JSON by field
         * name.
         */
        Vertify vertify;
        UserMatchInfo user_data;
        /**
         * Uses the same MatchInfo type as ChatData's user_info, so one matched profile can be
         * shown the same way in both places.
         */
        MatchInfo speed_data;

        public UserMatchInfo getUser_data() {
            return user_data;
        }

        public void setUser_data(UserMatchInfo user_data) {
            this.user_data = user_data;
        }

        public MatchInfo getSpeed_data() {
            return speed_data;
        }

        public void setSpeed_data(MatchInfo speed_data) {
            this.speed_data = speed_data;
        }

        public Vertify getVertify() {
            return vertify;
        }

        public void setVertify(Vertify vertify) {
            this.vertify = vertify;
        }

        /**
         * An inner class of an inner class, so code that creates one needs a Data instance, which
         * in turn needs a MatchResult.
         */
        public class Vertify {

            /**
             * Each flag is an int that stays 0 when its key is absent, so a missing key looks the
             * same as a 0 sent by the server.
             */
            private int avatar_complete;
            private int pics_complete;
            private int intro_complete;
            private int idnumberrz_complete;
            private int zhenrenrz_complete;

            public int getAvatar_complete() {
                return avatar_complete;
            }

            public void setAvatar_complete(int avatar_complete) {
                this.avatar_complete = avatar_complete;
            }

            public int getPics_complete() {
                return pics_complete;
            }

            public void setPics_complete(int pics_complete) {
                this.pics_complete = pics_complete;
            }

            public int getIntro_complete() {
                return intro_complete;
            }

            public void setIntro_complete(int intro_complete) {
                this.intro_complete = intro_complete;
            }

            public int getIdnumberrz_complete() {
                return idnumberrz_complete;
            }

            public void setIdnumberrz_complete(int idnumberrz_complete) {
                this.idnumberrz_complete = idnumberrz_complete;
            }

            public int getZhenrenrz_complete() {
                return zhenrenrz_complete;
            }

            public void setZhenrenrz_complete(int zhenrenrz_complete) {
                this.zhenrenrz_complete = zhenrenrz_complete;
            }
        }
    }
}
