package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for the stored list of night edition entries
public final class NightEditionStorageLoadTypeClosure1x1
extends TypeToken<List<? extends CatalogEditionCleaner.Publication>>
{}
