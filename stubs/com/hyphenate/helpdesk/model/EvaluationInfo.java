// Stand-in for the Hyphenate helpdesk SDK's EvaluationInfo (the satisfaction levels an agent offers).
package com.hyphenate.helpdesk.model;

import java.util.ArrayList;
import java.util.List;

public class EvaluationInfo {

    private final List<Degree> degrees = new ArrayList<>();

    public static class Degree {
        private int level;
        private String name;
        private final List<TagInfo> appraiseTag = new ArrayList<>();

        public Degree() {
        }

        Degree(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<TagInfo> getAppraiseTag() {
            return appraiseTag;
        }
    }

    public static class TagInfo {
        private final String name;

        public TagInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    void addDegree(int level, String name) {
        degrees.add(new Degree(level, name));
    }

    public Degree getDegree(int level) {
        for (Degree degree : degrees) {
            if (degree.level == level) {
                return degree;
            }
        }
        return null;
    }
}
