package unnamed;

/**
 * The albums a user subscribed to, page by page, loaded as the user's page's album tab loads its list.
 */
public class SubscribedListFragment extends WorkListFragment {
    /** The kind of album list asked of the server. */
    public static final int LIST_TYPE = 4;

    @Override
    public BaseCollectionFragment.CollectionType getCollectionType() {
        return BaseCollectionFragment.CollectionType.MY_SUBSCRIBE;
    }

    @Override
    public int getListType() {
        return LIST_TYPE;
    }
}
