package app.radio

import app.catalog.db.NewspaperCatalogDao

/** Resolves the catalog issue that a radio response names by cid. */
class RadioMapper(@JvmField val catalog: NewspaperCatalogDao)
