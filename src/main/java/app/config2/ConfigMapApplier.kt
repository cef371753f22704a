/*
 * Copies settings from a string map onto the oem parameter object in place, one field per fixed
 * key. An absent key keeps the current value. Text fields take any present value as it stands.
 * Boolean and integer fields parse the text, with the current value passed as the parser's second
 * argument. Enum-like fields go through byId lookups and keep the current value when the lookup
 * yields null. Only the skip-library-hub field also reads appConfiguration's feature flags.
 */
package app.config2

import android.content.Context
import util.DateFormats
import java.util.Locale

/**
 * Holds the application config whose feature flags feed one override, and the AppInfo store
 * exposed through repository.
 */
class ConfigMapApplier(val context: Context,
                       val appConfiguration: AppConfig,
                       val repo: AppInfo) {

    /** The store, whose remote configuration updates are applied here. */
    val repository: AppInfo get() = repo

    /**
     * Keys are matched exactly by the map lookup and mix camelCase and snake_case spellings, so
     * "HostUrl" would not reach host_url.
     */
    fun applyOverrides(oem: AppConfig.OemBuildParams, overrides: Map<String, String>) {
        // For text fields, any present value replaces the current one whatever its content; only a
        // missing key makes the lookup null and falls back through the elvis.
        oem.publisherChannel = overrides["publisherChannel"] ?: oem.publisherChannel
        oem.publisherPushTopicChannel = overrides["publisherPushTopicChannel"]
                ?: oem.publisherPushTopicChannel
        oem.homeCollectionId = overrides["homeCollectionId"] ?: oem.homeCollectionId
        oem.homeCollectionName = overrides["homeCollectionName"] ?: oem.homeCollectionName
        // Boolean pattern: let runs only when the key exists, and parseBoolean receives the
        // current value as its second argument. The elvis covers the missing key, so an absent key
        // writes the old value back unchanged.
        oem.mandatoryAuthorization = overrides["mandatoryAuthorization"]
                ?.let { DateFormats.parseBoolean(it, oem.mandatoryAuthorization) }
                ?: oem.mandatoryAuthorization
        oem.singleTitleMode = overrides["singleTitleMode"]
                ?.let { DateFormats.parseBoolean(it, oem.singleTitleMode) } ?: oem.singleTitleMode
        oem.usePublicationsForHome = overrides["use_publications_for_home"]
                ?.let { DateFormats.parseBoolean(it, oem.usePublicationsForHome) }
                ?: oem.usePublicationsForHome
        oem.isShowFreeIcon = overrides["showFreeIcon"]
                ?.let { DateFormats.parseBoolean(it, oem.isShowFreeIcon) }
                ?: oem.isShowFreeIcon
        oem.showFreeIconOnboarding = overrides["showFreeIconOnboarding"]
                ?.let { DateFormats.parseBoolean(it, oem.showFreeIconOnboarding) }
                ?: oem.showFreeIconOnboarding
        oem.showSplashLogin = overrides["showSplashLogin"]
                ?.let { DateFormats.parseBoolean(it, oem.showSplashLogin) } ?: oem.showSplashLogin
        oem.bundlesSupported = overrides["bundlesSupported"]
                ?.let { DateFormats.parseBoolean(it, oem.bundlesSupported) }
                ?: oem.bundlesSupported
        // Unlike the other fields, this list is assigned only when the key exists, so an absent
        // key leaves sampleIssuesCids untouched.
        overrides["sample_issues_cids"]?.let {
            // Example: " A1, b2 " splits into " A1" and " b2 ", which become ["a1", "b2"] after
            // trimming and US-locale lowercasing.
            oem.sampleIssuesCids = it.split(",").map { it.trim().lowercase(Locale.US) }
        }
        oem.useWebRegistration = overrides["useWebRegistration"]
                ?.let { DateFormats.parseBoolean(it, oem.useWebRegistration) }
                ?: oem.useWebRegistration
        oem.isHideRegister = overrides["hide_register"]
                ?.let { DateFormats.parseBoolean(it, oem.isHideRegister) } ?: oem.isHideRegister
        oem.registrationUrl = overrides["registrationUrl"] ?: oem.registrationUrl
        oem.hostUrl = overrides["host_url"] ?: oem.hostUrl
        oem.updateAccountUrl = overrides["web_update_account_url"] ?: oem.updateAccountUrl
        oem.selectBestFrontImage = (overrides["select_best_front"]
                ?.let { DateFormats.parseBoolean(it, oem.selectBestFrontImage) }) ?: oem.selectBestFrontImage
        oem.webUpdateSubscriptionUrl = overrides["web_update_subscription_url"]
                ?: oem.webUpdateSubscriptionUrl
        // Unlike the integer fields, parseInt's second argument here is 0, not the current
        // newsFeedApi, so whatever parseInt returns for bad text goes to byId. The current value
        // survives only a missing key or a null from byId.
        oem.newsFeedApi = overrides["newsFeedApi"]
                ?.let { AppConfig.NewsFeedApi.byId(DateFormats.parseInt(it, 0)) }
                ?: oem.newsFeedApi
        // Integer fields follow the boolean pattern with parseInt, passing the current value as
        // its second argument.
        oem.autodownloadPromptCount = overrides["autodownloadPromptCount"]
                ?.let { DateFormats.parseInt(it, oem.autodownloadPromptCount) }
                ?: oem.autodownloadPromptCount
        oem.autodownloadPromptDaysDelay = overrides["autodownloadPromptDaysDelay"]
                ?.let { DateFormats.parseInt(it, oem.autodownloadPromptDaysDelay) }
                ?: oem.autodownloadPromptDaysDelay
        oem.isFreeApp = overrides["is_free_app"]
                ?.let { DateFormats.parseBoolean(it, oem.isFreeApp) }
                ?: oem.isFreeApp
        // Applies only when skip_library_hub_page is present. The result is true if the value
        // parses to true or onboarding is disabled. Example: a value parsing to false with
        // onboarding off still gives true. With the key absent, the onboarding flag is never
        // consulted.
        oem.isSkipLibraryHubPage = overrides["skip_library_hub_page"]
                ?.let {
                    // The || short-circuits, so the feature flags are read only when the parsed
                    // value is false.
                    DateFormats.parseBoolean(it, oem.isSkipLibraryHubPage)
                            || !appConfiguration.featureFlags.isOnboardingEnabled
                }
                ?: oem.isSkipLibraryHubPage
        oem.manageDevicesUrl = overrides["manage_devices_url"] ?: oem.manageDevicesUrl
        oem.isUseManageDevicesUrl = overrides["use_manage_devices_url"]
                ?.let { DateFormats.parseBoolean(it, oem.isUseManageDevicesUrl) }
                ?: oem.isUseManageDevicesUrl
        oem.passwordRecoveryUrl = overrides["password_recovery_url"] ?: oem.passwordRecoveryUrl
        oem.isShowGdprConsentBanner = overrides["show_gdpr_consent_banner"]
                ?.let { DateFormats.parseBoolean(it, oem.isShowGdprConsentBanner) }
                ?: oem.isShowGdprConsentBanner
        oem.isNavBarConfigExists = overrides["is_nav_bar_config_exists"]
                ?.let { DateFormats.parseBoolean(it, oem.isNavBarConfigExists) }
                ?: oem.isNavBarConfigExists
        oem.isPopupArticleView = overrides["is_popup_article_view_allowed"]
                ?.let { DateFormats.parseBoolean(it, oem.isPopupArticleView) }
                ?: oem.isPopupArticleView
        oem.pianoClientBaseUrl = overrides["piano_client_base_url"] ?: oem.pianoClientBaseUrl
        oem.pianoClientId = overrides["piano_client_id"] ?: oem.pianoClientId
        oem.auth0Domain = overrides["com_auth0_domain"] ?: oem.auth0Domain
        oem.auth0ClientId = overrides["com_auth0_client_id"] ?: oem.auth0ClientId
        oem.auth0Audience = overrides["com_auth0_audience"] ?: oem.auth0Audience
        oem.auth0Scope = overrides["com_auth0_scope"] ?: oem.auth0Scope
        oem.useAuth0SessionAndIdToken = overrides["use_auth0_session_and_idtoken"]
                ?.let { DateFormats.parseBoolean(it, oem.useAuth0SessionAndIdToken) }
                ?: oem.useAuth0SessionAndIdToken
        oem.gigyaAppId = overrides["gigya_app_id"] ?: oem.gigyaAppId
        // An unparseable value keeps the current isChangePasswordEnabled.
        oem.isChangePasswordEnabled = overrides["is_change_password_enabled"]
                ?.let { DateFormats.parseBoolean(it, oem.isChangePasswordEnabled) }
                ?: oem.isChangePasswordEnabled
        oem.comscorePublisherId = overrides["comscore_publisher_id"] ?: oem.comscorePublisherId
        oem.quavaVioApiKey = overrides["treasure_data_api_key"] ?: oem.quavaVioApiKey
        oem.quavaVioDatabaseName = overrides["treasure_data_database_name"]
                ?: oem.quavaVioDatabaseName
        oem.quavaVioTableName = overrides["treasure_data_table_name"]
                ?: oem.quavaVioTableName
        oem.gigyaScreenSet = overrides["gigya_screen_set"] ?: oem.gigyaScreenSet
        oem.gigyaStartScreen = overrides["gigya_start_screen"] ?: oem.gigyaStartScreen
        oem.gigyaStartScreen = overrides["gigya_start_screen"] ?: oem.gigyaStartScreen
        // The raw string goes to byId without numeric parsing, as with home_toolbar_type and
        // onlineview_location; a null from byId keeps the current value.
        oem.publicationDetailsSupplementsSort = overrides["publication_details_supplements_sort"]
                ?.let { AppConfig.DetailsSupplementsSort.byId(it) } ?: oem.publicationDetailsSupplementsSort
        // A non-numeric value keeps the current default start screen.
        oem.defaultStartScreen = overrides["default_start_screen"]
                ?.toIntOrNull()?.let { AppConfig.StartScreen.byId(it) }
                ?: oem.defaultStartScreen
        oem.homeToolbarType = overrides["home_toolbar_type"]?.let { AppConfig.HomeToolbarType.byId(it) }
                ?: oem.homeToolbarType
        // Same shape as newsFeedApi: 0 is parseInt's second argument and its result goes to
        // HomeLayoutMode.byId.
        oem.homeLayoutMode = overrides["home_layout_mode"]
                ?.let { AppConfig.HomeLayoutMode.byId(DateFormats.parseInt(it, 0)) } ?: oem.homeLayoutMode
        // Here 2 rather than 0 is parseInt's second argument before SplashLoginFrequency.byId,
        // while the day count below passes its current value.
        oem.splashScreenLoginFrequency = overrides["splash_login_frequency"]
                ?.let { AppConfig.SplashLoginFrequency.byId(DateFormats.parseInt(it, 2)) }
                ?: oem.splashScreenLoginFrequency
        oem.splashScreenLoginFrequencyDays = overrides["splash_login_frequency_days"]
                ?.let { DateFormats.parseInt(it, oem.splashScreenLoginFrequencyDays) }
                ?: oem.splashScreenLoginFrequencyDays
        oem.isScaleFeaturedThumbnailHeightToPageHeight = overrides["scale_featured_thumbnail_height_to_page_height"]
                ?.let { DateFormats.parseBoolean(it, oem.isScaleFeaturedThumbnailHeightToPageHeight) }
                ?: oem.isScaleFeaturedThumbnailHeightToPageHeight
        oem.useCustomFontAndColorForArticleDetails = overrides["use_custom_font_and_color_for_article_details"]
                ?.let { DateFormats.parseBoolean(it, oem.useCustomFontAndColorForArticleDetails) }
                ?: oem.useCustomFontAndColorForArticleDetails
        oem.showTranslationDisclaimer = overrides["show_translation_disclaimer"]
                ?.let { DateFormats.parseBoolean(it, oem.showTranslationDisclaimer) }
                ?: oem.showTranslationDisclaimer
        oem.enableTabbedSearch = overrides["enable_tabbed_search"]
                ?.let { DateFormats.parseBoolean(it, oem.enableTabbedSearch) }
                ?: oem.enableTabbedSearch
        oem.enableSearchForCatalog = overrides["enable_search_for_catalog"]
                ?.let { DateFormats.parseBoolean(it, oem.enableSearchForCatalog) }
                ?: oem.enableSearchForCatalog
        oem.isTermsAndConditionsConfirmRequired = overrides["is_terms_and_conditions_confirm_required"]
                ?.let { DateFormats.parseBoolean(it, oem.isTermsAndConditionsConfirmRequired) }
                ?: oem.isTermsAndConditionsConfirmRequired
        oem.useBlackAndWhiteLogos = overrides["use_black_and_white_logos"]
                ?.let { DateFormats.parseBoolean(it, oem.useBlackAndWhiteLogos) }
                ?: oem.useBlackAndWhiteLogos
        oem.useBlackAndWhiteLogosForAbout = overrides["use_black_and_white_logos_for_about"]
                ?.let { DateFormats.parseBoolean(it, oem.useBlackAndWhiteLogosForAbout) }
                ?: oem.useBlackAndWhiteLogosForAbout
        oem.splashDuration = overrides["splash_duration"]
                ?.let { DateFormats.parseInt(it, oem.splashDuration) }
                ?: oem.splashDuration
        oem.defaultTheme = overrides["default_theme"]
                ?.let { DateFormats.parseInt(it, oem.defaultTheme) }
                ?: oem.defaultTheme
        oem.showTranslationDisclaimer = overrides["show_translation_disclaimer"]
                ?.let { DateFormats.parseBoolean(it, oem.showTranslationDisclaimer) }
                ?: oem.showTranslationDisclaimer
        oem.enableSpoor = overrides["enable_spoor"]
                ?.let { DateFormats.parseBoolean(it, oem.enableSpoor) }
                ?: oem.enableSpoor
        oem.useInternalRefNumberAsAnalyticsUserId = overrides["use_internal_ref_number_as_analytics_user_id"]
                ?.let { DateFormats.parseBoolean(it, oem.useInternalRefNumberAsAnalyticsUserId) }
                ?: oem.useInternalRefNumberAsAnalyticsUserId
        // Key strings are copied as they stand, surrounding whitespace included; only the sample
        // list is trimmed.
        oem.brazeApiKey = overrides["braze_api_key"] ?: oem.brazeApiKey
        oem.appsFlyerApiKey = overrides["apps_flyer_api_key"] ?: oem.appsFlyerApiKey
        oem.amountOfLinesForPaywallArticle = overrides["amount_of_lines_for_paywall_article"]
                ?.let { DateFormats.parseInt(it, oem.amountOfLinesForPaywallArticle) }
                ?: oem.amountOfLinesForPaywallArticle
        oem.galrerelApiKey = overrides["galrerel_api_key"] ?: oem.galrerelApiKey
        // let only scopes onlineViewParams as it. Its return value is discarded, and the three
        // fields are updated in place on that same object.
        oem.onlineViewParams.let {
            it.onlineViewUrl = overrides["onlineview_url"] ?: it.onlineViewUrl
            it.onlineViewTitle = overrides["onlineview_button_title"] ?: it.onlineViewTitle
            // Inside the inner lambda, it is the override string. The elvis sits outside that
            // lambda, so it.location there refers to onlineViewParams and restores the current
            // location when the key is missing or byId yields null.
            it.location = overrides["onlineview_location"]
                    ?.let { AppConfig.OnlineViewLocation.byId(it) } ?: it.location
        }
    }
}
