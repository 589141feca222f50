package unnamed;

/**
 * Builds a new ItemDataSource from a server ItemDataSource by applying a single transformer or
 * element transformer, or an array of either; every call also takes a flag saying whether this is
 * a refresh.
 */
public interface ResultTransformer {

    ItemDataSource transformSingle(ItemDataSource serverDataSource, SingleTransformer transformer,
                                                 boolean refresh);
    ItemDataSource transformArray(ItemDataSource serverDataSource, ElementTransformer[] transformers,
                                                 boolean refresh);
    ItemDataSource transformElement(ItemDataSource serverDataSource,
                                                    ElementTransformer transformer, boolean refresh);

    ItemDataSource transformSingleArray(ItemDataSource serverDataSource, SingleTransformer[] transformers,
                                                   boolean refresh);
}
