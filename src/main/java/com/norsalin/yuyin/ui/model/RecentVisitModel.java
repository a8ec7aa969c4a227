/*
 * Holds a response envelope: status and code as strings plus a DataBean payload. The payload has
 * visit and repeat-visit counts, four int completion values, a min_distance and two lists of
 * FansModel.ListsBean entries. All members are plain fields behind getters and setters with no
 * checks or conversions, so unset ints read 0 and unset objects and lists read null.
 * VisitDataBean, nested in DataBean, is a separate per-user record, and the two lists in DataBean
 * are not typed with it.
 */
package com.norsalin.yuyin.ui.model;

import java.util.List;

public class RecentVisitModel {

    private String status;
    private String code;
    /**
     * Null until setData is called, so callers of getData() must check it before reading counts or
     * lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Payload of the envelope. Nothing here ties visit_count to the size of visit_data or
     * repeat_count to repeat_data; each value is stored exactly as it is set.
     */
    public static class DataBean {
        private int min_distance;
        private int visit_count;
        /**
         * These four are ints, not booleans, and the setters keep any value given, so reading them
         * as flags is up to the caller.
         */
        private int avatar_complete;
        private int pics_complete;
        private int intro_complete;
        private int idnumberrz;
        private int repeat_count;

        public int getMin_distance() {
            return min_distance;
        }

        public void setMin_distance(int min_distance) {
            this.min_distance = min_distance;
        }

        /**
         * Both lists hold FansModel.ListsBean items and stay null, not empty, when never set. The
         * getters return the same list object that was stored, so changes made through it show up
         * here too.
         */
        private List<FansModel.ListsBean> visit_data;
        private List<FansModel.ListsBean> repeat_data;

        public int getVisit_count() {
            return visit_count;
        }

        public void setVisit_count(int visit_count) {
            this.visit_count = visit_count;
        }

        public int getRepeat_count() {
            return repeat_count;
        }

        public void setRepeat_count(int repeat_count) {
            this.repeat_count = repeat_count;
        }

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

        public int getIdnumberrz() {
            return idnumberrz;
        }

        public void setIdnumberrz(int idnumberrz) {
            this.idnumberrz = idnumberrz;
        }

        public List<FansModel.ListsBean> getRepeat_data() {
            return repeat_data;
        }

        public void setRepeat_data(List<FansModel.ListsBean> repeat_data) {
            this.repeat_data = repeat_data;
        }

        public List<FansModel.ListsBean> getVisit_data() {
            return visit_data;
        }

        public void setVisit_data(List<FansModel.ListsBean> visit_data) {
            this.visit_data = visit_data;
        }

        /**
         * One visitor entry made of id, astro, gender, distance, username, visit_time, avatar and
         * age, each with a plain getter and setter and no validation.
         */
        public static class VisitDataBean {

            private int user_id;
            private String astro;
            private int gender;
            private int distance;
            private String username;
            /**
             * Stored as an int as received; no unit or conversion is applied here.
             */
            private int visit_time;
            private String user_avatar;
            private int age;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getAstro() {
                return astro;
            }

            public void setAstro(String astro) {
                this.astro = astro;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public int getVisit_time() {
                return visit_time;
            }

            public void setVisit_time(int visit_time) {
                this.visit_time = visit_time;
            }

            public String getUser_avatar() {
                return user_avatar;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }
        }
    }
}
