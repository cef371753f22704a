package indexes;

/**
 * The index on the bundles table, run with the other tables' indexes by
 * DataStorageHelper.executeAllStatements.
 */
public final class ExtraIndexes {
    public static final String[] STATEMENTS = {"CREATE INDEX bundles_idx_by_product_id ON bundles(product_id);"};

    private ExtraIndexes() {
    }
}
