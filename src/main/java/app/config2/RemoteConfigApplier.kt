/*
 * Copies entries from a string-to-string remote configuration map into the mutable groups of
 * settings.appConfiguration, one run block per group. A key is read only when present. Flags and
 * numbers go through DateFormats helpers along with the field's current value. Plain strings are
 * stored as given, and a few lists are split on commas. An absent key leaves its field untouched,
 * so each call layers a partial map over the state left by earlier calls. After the groups,
 * settings.applyOverrides is handed the OEM build params and the whole map. A closing block then
 * forces some flags off, and because it runs last those rules beat any remote value.
 */
package app.config2

import app.config2.AppConfig.AccessMode as ChannelFeedAccessMode
import util.DateFormats
import java.util.Locale
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Applies a remote configuration map to the app configuration held by [settings].
 * @param settings Holder of the configuration to update.
 */
class RemoteConfigApplier(private val settings: ConfigMapApplier) : (Map<String, String>) -> Unit {

    /**
     * Apply the configuration here.
     * @param configurationMap The configuration.
     */
    override fun invoke(configurationMap: Map<String, String>) {

        // Inside run the fields are properties of readingSettings as implicit receiver, so every
        // assignment mutates that shared object in place; the block's own result is discarded.
        settings.appConfiguration.readingSettings.run{

            configurationMap["min_article_length"]?.let {
                // The key min_article_length feeds minArticleWidth, so a search for one name will
                // not find the other.
                minArticleWidth = DateFormats.parseNumber(it, minArticleWidth)
            }

            configurationMap["article_toolbar_pageview_button_enable"]?.let {
                // The current flag is passed together with the string, so what a malformed value
                // turns into is decided by parseBoolean and not by this class.
                isArticleToolbarPageViewButtonEnabled =  DateFormats.parseBoolean(it, isArticleToolbarPageViewButtonEnabled)
            }

            configurationMap["article_toolbar_listen_button_enable"]?.let {
                isArticleToolbarListenButtonEnabled =  DateFormats.parseBoolean(it, isArticleToolbarListenButtonEnabled)
            }

            configurationMap["article_toolbar_copy_enable"]?.let {
                isArticleToolbarCopyEnabled =  DateFormats.parseBoolean(it, isArticleToolbarCopyEnabled)
            }

            configurationMap["article_hashsymbol_in_hashtag_enable"]?.let {
                isArticleHashsymbolInHashtagEnabled =  DateFormats.parseBoolean(it, isArticleHashsymbolInHashtagEnabled)
            }

            configurationMap["article_online_show_byline"]?.let {
                isArticleOnlineShowByLine =  DateFormats.parseBoolean(it, isArticleOnlineShowByLine)
            }

            configurationMap["enable_watermarks"]?.let {
                isAddWatermark =  DateFormats.parseBoolean(it, isAddWatermark)
            }

            configurationMap["settings_single_tap_zoom_default"]?.let {
                singleTapZoomDefault =  DateFormats.parseBoolean(it, singleTapZoomDefault)
            }

            configurationMap["newspaper_navigation_panel_enabled"]?.let {
                // This panel flag is cleared again in the closing block when the app runs in lite
                // mode, whatever the map says.
                isNavigationPanelEnabled =  DateFormats.parseBoolean(it, isNavigationPanelEnabled)
            }

            configurationMap["watermark_format"]?.let {
                // Stored verbatim, with no trimming or format check, unlike the flags around it.
                watermarkFormat = it
            }

            configurationMap["reading_localtts_default"]?.let {
                localTTSDefault =  DateFormats.parseBoolean(it, localTTSDefault)
            }

            configurationMap["add_corner_pagemenu"]?.let {
                addCornerPageMenu =  DateFormats.parseBoolean(it, addCornerPageMenu)
            }

            configurationMap["offline_actions_supported"]?.let {
                isOfflineActionsSupported = DateFormats.parseBoolean(it, isOfflineActionsSupported)
            }

            configurationMap["show_similar_article"]?.let {
                showSimilarArticle = DateFormats.parseBoolean(it, showSimilarArticle)
            }

            configurationMap["show_bookmark_section"]?.let {
                showBookmarkSection = DateFormats.parseBoolean(it, showBookmarkSection)
            }

            configurationMap["show_longtap_for_page"]?.let {
                // The key name and the field name differ here: show_longtap_for_page sets
                // showLongTapMenuForEmptyArticle.
                showLongTapMenuForEmptyArticle = DateFormats.parseBoolean(it, showLongTapMenuForEmptyArticle)
            }

            configurationMap["open_article_separate_view"]?.let {
                openArticleInSeparateFragment = DateFormats.parseBoolean(it, openArticleInSeparateFragment)
            }

            // Unlike the other numeric keys, this one is parsed with toIntOrNull, so a
            // non-numeric value is skipped and the current mode is kept.
            ChannelFeedAccessMode.run {
                configurationMap["channel_feed_article_access_mode"]?.toIntOrNull()?.let {
                    // fromValue is reached through the AccessMode receiver of the inner run, while
                    // the converted value is written into the reading settings.
                    channelFeedArticleAccessMode = fromValue(it)
                }
            }

            configurationMap["newsfeed_api_enable_trial"]?.let {
                // The trial flag is read independently of the access mode above, so a map may
                // change either one without the other.
                channelFeedArticleAccessModeTrial = DateFormats.parseBoolean(it, channelFeedArticleAccessModeTrial)
            }

            configurationMap["show_section"]?.let {
                showSection = DateFormats.parseBoolean(it, showSection)
            }

            configurationMap["article_show_section_for_newspaper"]?.let {
                showSectionForNewspapers = DateFormats.parseBoolean(it, showSectionForNewspapers)
            }

            configurationMap["pageview_impression_threshold"]?.let {
                // Numbers follow the same pattern as flags: the current value travels with the
                // string into parseNumber, and the result replaces the field.
                pageviewImpressionThreshold = DateFormats.parseNumber(it, pageviewImpressionThreshold)
            }

            configurationMap["settings_zoom_in_on_page_view_switch_enable"]?.let {
                isZoomInOnPageViewSwitchEnabled = DateFormats.parseBoolean(it, isZoomInOnPageViewSwitchEnabled)
            }

            configurationMap["book_location_divider"]?.let {
                bookLocationDivider = DateFormats.parseNumber(it, bookLocationDivider)
            }

            configurationMap["newspaper_view_tips_enabled"]?.let {
                tipsEnabled = DateFormats.parseBoolean(it, tipsEnabled)
            }

            configurationMap["text_scaling_step"]?.let {
                // The scaling step and the default body size are separate keys, so updating one
                // leaves the other at its earlier value.
                textScalingStep = DateFormats.parseNumber(it, textScalingStep)
            }

            configurationMap["body_text_default_size"]?.let {
                bodyTextDefaultSize = DateFormats.parseNumber(it, bodyTextDefaultSize)
            }
        }

        // The analytics group is applied after the reading group; the order does not matter here
        // because no key in one block touches fields of another.
        settings.appConfiguration.analyticsSettings.run {

            configurationMap["enable_google_analytics"]?.let {
                isEnableGoogleAnalytics = DateFormats.parseBoolean(it, isEnableGoogleAnalytics)
            }

            configurationMap["send_user_id_as_user_property"]?.let {
                isSendUserIdAsUserProperty = DateFormats.parseBoolean(it, isSendUserIdAsUserProperty)
            }

            configurationMap["enable_google_analytics_web_id"]?.let {
                // The web id is kept as the raw string, so whitespace or case in the map carries
                // straight into the setting.
                googleAnalyticsWebId =  it
            }
        }

        // Feature flags set in this block are provisional for Google Play and for several features
        // that lite mode turns off in the closing block.
        settings.appConfiguration.featureFlags.run {

            configurationMap["enable_google_play"]?.let {
                // This remote value only permits Google Play. The closing block can still clear it
                // after a services check, but it never turns a false value back on.
                isGooglePlayEnabled = DateFormats.parseBoolean(it, isGooglePlayEnabled)
            }

            configurationMap["hotspots_enable"]?.let {
                isHotspotsEnabled = DateFormats.parseBoolean(it, isHotspotsEnabled)
            }

            configurationMap["favourites_enabled"]?.let {
                // Favourites, Braze cards, sharing (through isHideSharing), comments and bookmarks
                // set here are overwritten in the closing block when appMode.isLiteMode is true.
                isFavouriteEnabled =  DateFormats.parseBoolean(it, isFavouriteEnabled)
            }

            configurationMap["braze_cards_enabled"]?.let {
                isBrazeCardsEnabled =  DateFormats.parseBoolean(it, isBrazeCardsEnabled)
            }

            configurationMap["hide_sharing"]?.let {
                isHideSharing =  DateFormats.parseBoolean(it, isHideSharing)
            }

            configurationMap["vote_enabled"]?.let {
                isVoteEnabled =  DateFormats.parseBoolean(it, isVoteEnabled)
            }

            configurationMap["comments_enabled"]?.let {
                isCommentsEnabled =  DateFormats.parseBoolean(it, isCommentsEnabled)
            }

            configurationMap["translate_enabled"]?.let {
                isTranslateEnabled = DateFormats.parseBoolean(it, isTranslateEnabled)
            }

            configurationMap["beacons_enabled"]?.let {
                isBeaconsEnabled = DateFormats.parseBoolean(it, isBeaconsEnabled)
            }

            configurationMap["screenshot_disabled_cid"]?.let {
                // Each entry is trimmed and lowercased with Locale.US so the result does not
                // depend on the device language; for example " A1, b2 " becomes ["a1", "b2"], and
                // the new list replaces the old one instead of merging with it.
                screenshotDisabledCids = it.split(",").map { v -> v.trim().lowercase(Locale.US) }
            }

            configurationMap["rate_us_disable"]?.let {
                // True here disables the rate-us prompt, the reverse sense of most enable flags in
                // this block.
                rateUsPromptDisabled =  DateFormats.parseBoolean(it, rateUsPromptDisabled)
            }

            configurationMap["hide_register"]?.let {
                isHideRegister = DateFormats.parseBoolean(it, isHideRegister)
            }

            configurationMap["pref_feedback_show_support"]?.let {
                isShowCustomerSupport = DateFormats.parseBoolean(it, isShowCustomerSupport)
            }

            configurationMap["theme_switching_enabled"]?.let {
                isThemeSwitchingEnabled = DateFormats.parseBoolean(it, isThemeSwitchingEnabled)
            }

            configurationMap["smart_flow_enabled"]?.let {
                isSmartFlowEnabled = DateFormats.parseBoolean(it, isSmartFlowEnabled)
            }

            configurationMap["is_interest_search_enabled"]?.let {
                isInterestSearchEnabled = DateFormats.parseBoolean(it, isInterestSearchEnabled)
            }

            configurationMap["smart_search_enabled"]?.let {
                isSmartSearchEnabled = DateFormats.parseBoolean(it, isSmartSearchEnabled)
            }

            configurationMap["newsfeed_enabled"]?.let {
                isNewsfeedEnabled = DateFormats.parseBoolean(it, isNewsfeedEnabled)
            }

            configurationMap["is_bookmarks_enabled"]?.let {
                // The three bookmark keys are separate flags; the dialog and page-set flags are
                // stored even when isBookmarksEnabled is false or forced off by lite mode.
                isBookmarksEnabled = DateFormats.parseBoolean(it, isBookmarksEnabled)
            }

            configurationMap["is_bookmarks_dialog"]?.let {
                isBookmarksDialogEnabled = DateFormats.parseBoolean(it, isBookmarksDialogEnabled)
            }

            configurationMap["is_bookmarks_pageset"]?.let {
                isBookmarksPageSetsEnabled = DateFormats.parseBoolean(it, isBookmarksPageSetsEnabled)
            }

            configurationMap["is_userchannel"]?.let {
                isUserChannelEnabled = DateFormats.parseBoolean(it, isUserChannelEnabled)
            }

            configurationMap["is_social_signin"]?.let {
                isSocialSigninEnabled = DateFormats.parseBoolean(it, isSocialSigninEnabled)
            }

            configurationMap["is_piano_signin"]?.let {
                isPianoSigninEnabled = DateFormats.parseBoolean(it, isPianoSigninEnabled)
            }

            configurationMap["new_paymentflow"]?.let {
                isNewPaymentFlowEnabled = DateFormats.parseBoolean(it, isNewPaymentFlowEnabled)
            }

            configurationMap["use_system_rateus"]?.let {
                useSystemRateUs = DateFormats.parseBoolean(it, useSystemRateUs)
            }

            configurationMap["enable_direct_payment"]?.let {
                enableDirectPayment = DateFormats.parseBoolean(it, enableDirectPayment)
            }

            configurationMap["hyphenation_disabled"]?.let {
                hyphenationDisabled = DateFormats.parseBoolean(it, hyphenationDisabled)
            }

            configurationMap["auto_translation_flows"]?.let {
                // Two numeric limits for auto translation: the key auto_translation_pairs_limit
                // writes to autoTranslationLimit.
                autoTranslationFlows = DateFormats.parseNumber(it, autoTranslationFlows)
            }

            configurationMap["auto_translation_pairs_limit"]?.let {
                autoTranslationLimit = DateFormats.parseNumber(it, autoTranslationLimit)
            }

            configurationMap["show_issues_auto_cleanup_option"]?.let {
                showIssuesAutoCleanupOption = DateFormats.parseBoolean(it, showIssuesAutoCleanupOption)
            }

            configurationMap["is_iap_allowed"]?.let {
                isIapAllowed = DateFormats.parseBoolean(it, isIapAllowed)
            }

            configurationMap["is_delete_account_available"]?.let {
                isDeleteAccountAvailable = DateFormats.parseBoolean(it, isDeleteAccountAvailable)
            }

            configurationMap["enable_direct_payment"]?.let {
                enableDirectPayment = DateFormats.parseBoolean(it, enableDirectPayment)
            }

            configurationMap["google_play_iap_enabled"]?.let {
                googlePlayIapEnabled = DateFormats.parseBoolean(it, googlePlayIapEnabled)
            }

            configurationMap["use_animated_splash_logo"]?.let {
                useAnimatedSplashLogo = DateFormats.parseBoolean(it, useAnimatedSplashLogo)
            }

            configurationMap["reader_external_links_enable"]?.let {
                isReaderExternalLinksEnable = DateFormats.parseBoolean(it, isReaderExternalLinksEnable)
            }

            configurationMap["gigya_enabled"]?.let {
                // Sign-in related flags are set independently of one another; nothing in this
                // method checks them against each other.
                isGigyaEnabled = DateFormats.parseBoolean(it, isGigyaEnabled)
            }

            configurationMap["is_online_services_catalog_enabled"]?.let {
                isOnlineServicesCatalogEnabled = DateFormats.parseBoolean(it, isOnlineServicesCatalogEnabled)
            }
        }

        // Navigation options are only read here and have no later override in this method.
        settings.appConfiguration.navigationOptions.run {

            configurationMap["hotspot_map_enable"]?.let {
                isHotSpotMapEnabled = DateFormats.parseBoolean(it, isHotSpotMapEnabled)
            }

            configurationMap["settings_catalog_enable"]?.let {
                // The key settings_catalog_enable fills catalogEnabled, so the key and field names
                // do not match.
                catalogEnabled = DateFormats.parseBoolean(it, catalogEnabled)
            }

            configurationMap["is_help_enabled"]?.let {
                isHelpEnabled =  DateFormats.parseBoolean(it, isHelpEnabled)
            }

            configurationMap["is_settings_toolbar_enabled"]?.let {
                isSettingsToolbarEnabled = DateFormats.parseBoolean(it, isSettingsToolbarEnabled)
            }
        }

        settings.appConfiguration.settingsOption.run {

            configurationMap["pref_feedback_email"]?.let {
                // Contact details are stored as given, with no format check.
                prefFeedbackEmail = it
            }

            configurationMap["pref_feedback_phone_number"]?.let {
                prefFeedbackPhoneNumber = it
            }

            configurationMap["settings_info_enable"]?.let {
                isInfoEnabled =  DateFormats.parseBoolean(it, isInfoEnabled)
            }

            configurationMap["settings_tips_enable"]?.let {
                isTipsEnabled = DateFormats.parseBoolean(it, isTipsEnabled)
            }

            configurationMap["settings_background_updates_enable"]?.let {
                isBackgroundUpdatesEnabled = DateFormats.parseBoolean(it, isBackgroundUpdatesEnabled)
            }

            configurationMap["settings_data_storage_path_enable"]?.let {
                isDataStoragePathEnabled = DateFormats.parseBoolean(it, isDataStoragePathEnabled)
            }

            configurationMap["settings_smart_zoom_enable"]?.let {
                isSmartZoomEnabled = DateFormats.parseBoolean(it, isSmartZoomEnabled)
            }

            configurationMap["settings_fullscreen_enable"]?.let {
                isFullscreenEnabled = DateFormats.parseBoolean(it, isFullscreenEnabled)
            }

            configurationMap["settings_fullscreen_highlights_enable"]?.let {
                isFullscreenHighlightsEnabled = DateFormats.parseBoolean(it, isFullscreenHighlightsEnabled)
            }

            configurationMap["settings_postpone_sleep_enable"]?.let {
                isPostponeSleepEnabled = DateFormats.parseBoolean(it, isPostponeSleepEnabled)
            }

            configurationMap["settings_autocleanup_default"]?.let {
                // autoCleanupDefault is written again from auto_cleanup_default later in this
                // block, so when the map has both keys the later one overwrites the value set
                // here.
                autoCleanupDefault = DateFormats.parseNumber(it, autoCleanupDefault)
            }

            configurationMap["settings_account_management_enable"]?.let {
                isAccountManagementEnabled = DateFormats.parseBoolean(it, isAccountManagementEnabled)
            }

            configurationMap["settings_device_account_management_enable"]?.let {
                isDeviceAccountManagementEnabled = DateFormats.parseBoolean(it, isDeviceAccountManagementEnabled)
            }

            configurationMap["radio_support"]?.let {
                isRadioSupport = DateFormats.parseBoolean(it, isRadioSupport)
            }

            configurationMap["settings_local_tts_available"]?.let {
                isLocalTTSAvailable = DateFormats.parseBoolean(it, isLocalTTSAvailable)
            }

            configurationMap["settings_subscription_change_enable"]?.let {
                isSubscriptionChangeAllowed = DateFormats.parseBoolean(it, isSubscriptionChangeAllowed)
            }

            configurationMap["settings_creditcard_management_enable"]?.let {
                isCreditCardManagementEnabled = DateFormats.parseBoolean(it, isCreditCardManagementEnabled)
            }

            configurationMap["show_time_limited_license_dialog"]?.let {
                showTimeLimitedLicenseDialog = DateFormats.parseBoolean(it, showTimeLimitedLicenseDialog)
            }

            configurationMap["auto_cleanup_default"]?.let {
                // Because this runs after the settings_autocleanup_default read, its result
                // replaces that one; when this key is absent, the earlier value remains.
                autoCleanupDefault = DateFormats.parseNumber(it, autoCleanupDefault)
            }
        }

        // The link fields are plain strings assigned without validation; the key fair_usage writes
        // fairUsageUrl.
        settings.appConfiguration.aboutInfoSettings.run {

            configurationMap["facebook_url"]?.let {
                facebookUrl = it
            }

            configurationMap["twitter_url"]?.let {
                twitterUrl = it
            }

            configurationMap["instagram_url"]?.let {
                instagramUrl = it
            }

            configurationMap["youtube_url"]?.let {
                youtubeUrl = it
            }

            configurationMap["privacy_policy_url"]?.let {
                privacyPolicyUrl = it
            }

            configurationMap["legal_url"]?.let {
                legalUrl = it
            }

            configurationMap["cookie_policy_url"]?.let {
                cookiePolicyUrl = it
            }

            configurationMap["fair_usage"]?.let {
                fairUsageUrl =  it
            }
        }

        // This runs after the groups above and before the closing block, which reads
        // oemBuildParams.isOnboardingDisabled, so that check sees the params after this call has
        // returned.
        settings.applyOverrides(settings.appConfiguration.oemBuildParams, configurationMap)

        settings.appConfiguration.publicationsHubBannersSettings.run {

            configurationMap["pubhub_banners_order"]?.let {
                // The banner order is kept as one unsplit string, unlike the onboarding orders,
                // which are split into lists.
                publicationsHubBannersOrder = it
            }
        }

        settings.appConfiguration.onboardingSettings.run {

            configurationMap["onboarding_supported"]?.let {
                isOnboardingSupported = DateFormats.parseBoolean(it, isOnboardingSupported)
            }

            configurationMap["onboarding_interest_placeholders_order"]?.let {
                // The split does not trim, so "news, sport" gives ["news", " sport"] with the
                // leading space kept, unlike the screenshot CID list.
                interestPlaceholdersOrder = it.split(",")
            }

            configurationMap["onboarding_publication_placeholders_order"]?.let {
                publicationPlaceholdersOrder = it.split(",")
            }
        }

        settings.appConfiguration.catalogSettings.run {

            configurationMap["present_issue_as_exemplar"]?.let {
                presentIssueAsExemplar = DateFormats.parseBoolean(it, presentIssueAsExemplar)
            }

            configurationMap["non_contextual_search_enabled"]?.let {
                nonContextualSearchEnabled = DateFormats.parseBoolean(it, nonContextualSearchEnabled)
            }

            configurationMap["use_publication_details_order_view"]?.let {
                usePublicationDetailsAsOrderView = DateFormats.parseBoolean(it, usePublicationDetailsAsOrderView)
            }

            configurationMap["books_enabled"]?.let {
                booksSection = DateFormats.parseBoolean(it, booksSection)
            }

            configurationMap["defaultAppPanel"]?.let {
                // This key is camel-case, unlike the others, and map lookup is case-sensitive, so
                // a default_app_panel entry would be ignored.
                defaultAppPanel =  DateFormats.parseNumber(it, defaultAppPanel)
            }

            configurationMap["issue_open_order_if_not_downloaded"]?.let {
                issueOpenOrderIfNotDownloaded = DateFormats.parseBoolean(it, issueOpenOrderIfNotDownloaded)
            }

            configurationMap["issue_open_order_allow_direct_open"]?.let {
                issueOpenOrderAllowDirectOpen = DateFormats.parseBoolean(it, issueOpenOrderAllowDirectOpen)
            }

            configurationMap["issue_balance_alert"]?.let {
                issueBalanceAlert = DateFormats.parseNumber(it, issueBalanceAlert)
            }

            configurationMap["priv_sort_cids"]?.let {
                // The CID privilege value is stored as one raw string and is not split or
                // lowercased like screenshotDisabledCids.
                cidPrivilege = it
            }

            configurationMap["show_trial_alert"]?.let {
                isShowTrialAlert = DateFormats.parseBoolean(it, isShowTrialAlert)
            }

            configurationMap["books_reset_interval"]?.let {
                // books_reset_interval is parsed like the other numbers, with the current interval
                // passed along.
                booksResetInterval = DateFormats.parseNumber(it, booksResetInterval)
            }
        }

        settings.appConfiguration.advertisementSettings.run {

            configurationMap["advertisement_display_enabled"]?.let {
                // Ad display is controlled only by this key in this method; lite mode does not
                // touch it.
                isAdvertisementDisplayEnabled = DateFormats.parseBoolean(it, isAdvertisementDisplayEnabled)
            }
        }

        // The closing block must come after all the groups, or a later remote value could switch
        // back on a flag that these rules turn off.
        settings.appConfiguration.run {

            if(oemBuildParams.isOnboardingDisabled) {
                // This runs after onboarding_supported has been read, so an OEM build with
                // onboarding disabled stays off even if the map says true.
                onboardingSettings.isOnboardingSupported = false
            }

            // Play services are checked only when the flag is already true; the label
            // this@RemoteConfigApplier is needed because inside appConfiguration.run a bare this
            // means the configuration, not the applier.
            if (featureFlags.isGooglePlayEnabled) {
                // stays enabled only when the services check reports success (0)
                featureFlags.isGooglePlayEnabled = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this@RemoteConfigApplier.settings.context) == 0
            }

            if (appMode.isLiteMode) {
                // In lite mode sharing is hidden, and bookmarks, favourites, Braze cards, comments
                // and the reading navigation panel are turned off, overwriting any remote values
                // set earlier in this call.
                featureFlags.isHideSharing = true
                featureFlags.isBookmarksEnabled = false
                featureFlags.isFavouriteEnabled = false
                featureFlags.isBrazeCardsEnabled = false
                featureFlags.isCommentsEnabled =  false
                readingSettings.isNavigationPanelEnabled = false
            }
        }
    }
}
