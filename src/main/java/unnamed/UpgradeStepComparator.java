/*
 * A comparator used to put database upgrade steps in order.
 */
package unnamed;

import com.bralanor.billingapp.db.DatabaseUpgradeHelper;

import java.util.Comparator;

/**
 * Orders upgrade steps by their schema version.
 */
public class UpgradeStepComparator implements Comparator<DatabaseUpgradeHelper.UpgradeStep> {

    public UpgradeStepComparator(DatabaseUpgradeHelper helper) {
    }

    @Override
    public int compare(DatabaseUpgradeHelper.UpgradeStep step1, DatabaseUpgradeHelper.UpgradeStep step2) {
        // Sorts in ascending order of getVersion(), so a sorted list has the lowest schema version
        // first.
        return step1.getVersion().compareTo(step2.getVersion());
    }
}
