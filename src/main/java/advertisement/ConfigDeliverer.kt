/*
 * Pushes an already grouped ad configuration to the repository's adsByPlacement stream.
 */
package advertisement

class ConfigDeliverer(val repository: AdsRepository) : (Map<AdPlacement, List<AdUnit>>) -> Unit {
  override fun invoke(adsByPlacement: Map<AdPlacement, List<AdUnit>>) {
    repository.adsByPlacement.onNext(adsByPlacement)
  }
}
