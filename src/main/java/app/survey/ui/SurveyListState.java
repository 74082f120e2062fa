/*
 * Models the states of a survey list as subclasses: Loading, Failed and Empty carry no data, and
 * WithSurveys carries the list to show. The three data-free states offer shared INSTANCE objects
 * but keep public constructors and identity equality, so a separately constructed one never equals
 * its INSTANCE.
 */
package app.survey.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SurveyListState {
    public SurveyListState() {}

    public static final class Loading extends SurveyListState {
        public static final Loading INSTANCE = new Loading();

        public Loading() {
            super();
        }
    }

    public static final class Failed extends SurveyListState {
        public static final Failed INSTANCE = new Failed();

        public Failed() {
            super();
        }
    }

    public static final class Empty extends SurveyListState {
        public static final Empty INSTANCE = new Empty();

        public Empty() {
            super();
        }
    }

    public static final class WithSurveys extends SurveyListState {
        public final List data;

        public WithSurveys(List data) {
            super();
            this.data = data;
        }

        public final List getData() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WithSurveys)) {
                return false;
            }
            WithSurveys other = (WithSurveys) o;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so two
            // lists with the same elements in the same order match.
            if (!Intrinsics.areEqual(data, other.data)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return data.hashCode();
        }

        @Override
        public String toString() {
            return "WithSurveys(data=" + data + ")";
        }
    }
}
