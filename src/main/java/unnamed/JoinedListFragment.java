package unnamed;

/**
 * The albums a user joined, page by page, loaded as the user's page's album tab loads its list.
 */
public class JoinedListFragment extends WorkListFragment {
    /** The kind of album list asked of the server. */
    public static final int LIST_TYPE = 2;

    @Override
    public BaseCollectionFragment.CollectionType getCollectionType() {
        return BaseCollectionFragment.CollectionType.MY_JOINED;
    }

    @Override
    public int getListType() {
        return LIST_TYPE;
    }
}
