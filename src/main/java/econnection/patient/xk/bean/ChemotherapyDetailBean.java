/*
 * Holds one prescription group for the medical record: a name and an alphabet label, then a list
 * of ListBean cycles. Each cycle has a pid, its own alphabet, a start time as text, a recipe image
 * reference, and an OverallResponseBean pairing a result string with a system string. It also has
 * a list of side-effect name and level pairs. Every value is a string or a nested holder, so
 * nothing is parsed or checked here, and absent fields stay null.
 */
package econnection.patient.xk.bean;

import java.io.Serializable;
import java.util.List;

/** One prescription of the medical record with its treatment cycles. */
public class ChemotherapyDetailBean {

    private String alphabet;
    private String name;
    private List<ListBean> list;

    public String getAlphabet() {
        return alphabet;
    }

    public void setAlphabet(String alphabet) {
        this.alphabet = alphabet;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String pid;
        /**
         * Each cycle has its own alphabet, separate from the group's alphabet field.
         */
        private String alphabet;
        /**
         * Kept as text exactly as received; turning it into a date is left to the caller.
         */
        private String beginTime;
        private String recipeImage;
        private OverallResponseBean overallResponse;
        /**
         * Null, not empty, when the reply has no side-effect list.
         */
        private List<SideEffectLevelBean> sideEffectLevel;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getAlphabet() {
            return alphabet;
        }

        public void setAlphabet(String alphabet) {
            this.alphabet = alphabet;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getRecipeImage() {
            return recipeImage;
        }

        public void setRecipeImage(String recipeImage) {
            this.recipeImage = recipeImage;
        }

        public OverallResponseBean getOverallResponse() {
            return overallResponse;
        }

        public void setOverallResponse(OverallResponseBean overallResponse) {
            this.overallResponse = overallResponse;
        }

        public List<SideEffectLevelBean> getSideEffectLevel() {
            return sideEffectLevel;
        }

        public void setSideEffectLevel(List<SideEffectLevelBean> sideEffectLevel) {
            this.sideEffectLevel = sideEffectLevel;
        }

        public static class OverallResponseBean {

            private String result;
            private String system;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getSystem() {
                return system;
            }

            public void setSystem(String system) {
                this.system = system;
            }
        }

        /**
         * Only this class implements Serializable, so its items can be serialized alone.
         * Serializing a ListBean or the outer bean with Java serialization would throw
         * NotSerializableException.
         */
        public static class SideEffectLevelBean implements Serializable {

            private String name;
            private String level;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
