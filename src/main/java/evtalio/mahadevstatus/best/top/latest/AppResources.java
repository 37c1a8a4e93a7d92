package evtalio.mahadevstatus.best.top.latest;

/**
 * Names under which the code reaches some of the R ids and the CustometextView styleable.
 */
public final class AppResources {

    public static final class ViewIds {
        public static final int splashlogo = R.id.splashlogo;
        public static final int list_of_category = R.id.list_of_category;
        public static final int swipe = R.id.swipe;
    }

    public static final class Ids {
        public static final int toolbarmain = R.id.toolbarmain;
        public static final int recyclerView = R.id.recyclerView;
    }

    public static final class StyleableIds {
        public static final int[] CustometextView = R.styleable.CustometextView;
    }
}
