/*
 * Contract for turning a tip table stream into Tip objects.
 */
package com.lorremex.crossboss.android.importer;

import com.lorremex.crossboss.entity.Tip;

import java.io.InputStream;
import java.util.List;

public interface TipImporter {

    List<Tip> getTips(InputStream stream) throws Exception;

}
