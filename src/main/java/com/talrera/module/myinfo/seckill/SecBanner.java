/*
 * Holds a list of banner entries. Each Bean carries a file id and a URL and can be written to a
 * Parcel, so it can travel in an Intent or a Bundle.
 */
package com.talrera.module.myinfo.seckill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Flash-sale banners; a Bean is passed to the seckill page as a Parcelable.
 */
public class SecBanner implements Serializable {

    public List<Bean> list;

    public static class Bean implements Parcelable {
        private String file_id;
        private String url;

        public String getFile_id() {
            return file_id;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Reads the two strings in the order writeToParcel writes them, file_id then url. Changing
         * one order without the other swaps the values.
         */
        protected Bean(Parcel in) {
            file_id = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(file_id);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };
    }
}
