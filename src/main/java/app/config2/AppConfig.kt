/*
 * Holds the app's settings as one mutable object, split into many small section classes of public
 * fields, each of which starts at the value written beside it. Enums inside turn stored numeric
 * ids or names into values and fall back to a fixed constant instead of failing on unknown input.
 * Many read-only properties are second names for a field, and the top-level fields features, mode
 * and favoritesFilter point at the same instances as featureFlags, appMode and oemBuildParams, so
 * a write through one name is seen through all. Config reads its sections at call time,
 * applyLocale pushes locale into the JVM default and the resources, and the databaseName setter
 * copies each new value into DATABASE_NAME.
 */
package app.config2

import android.content.Context
import android.content.res.Configuration
import display.DisplayUtils
import java.util.Locale

/**
 * The app's configuration: the OEM build parameters and the feature, reading, settings and
 * catalog sections. Each field starts at its build default; ConfigMapApplier and
 * RemoteConfigApplier overwrite them from the build's override map and the remote configuration.
 * Some fields are read under a second name; those names are views of the one field.
 */
class AppConfig(@JvmField val context: Context) {

    /** How the home hub gets its feed. */
    enum class NewsFeedApi(val id: Int) {
        /**
         * Each constant carries the numeric id that stored configuration uses; byId takes the
         * first constant whose id matches, so a new constant needs an id of its own.
         */
        None(0), PublicationsRSSFeed(1);

        companion object {
            /**
             * Unknown ids fall back to None instead of throwing: byId(7) gives None, and
             * OemBuildParams.newsFeedEnabled then reads false.
             */
            @JvmStatic fun byId(id: Int): NewsFeedApi = values().firstOrNull { it.id == id } ?: None
        }
    }

    enum class HomeLayoutMode(val id: Int) {
        /**
         * The ids 0 to 2 are what byId matches; of these three modes, PUBLICATIONS_AND_RSS is the
         * only one isMultipleRss returns false for.
         */
        PUBLICATIONS_AND_RSS(0), MULTIPLE_RSS_ONLY_TABS(1), MULTIPLE_RSS_ONLY_HAMBURGER(2);

        companion object {
            /**
             * Any id outside 0..2 becomes PUBLICATIONS_AND_RSS, which is also the default in
             * OemBuildParams.homeLayoutMode.
             */
            @JvmStatic fun byId(id: Int): HomeLayoutMode = values().firstOrNull { it.id == id } ?: PUBLICATIONS_AND_RSS

            /**
             * Takes a nullable mode and returns false for null, so callers can pass a mode that is
             * not set without checking it first.
             */
            @JvmStatic fun isMultipleRss(mode: HomeLayoutMode?): Boolean =
                mode == MULTIPLE_RSS_ONLY_TABS || mode == MULTIPLE_RSS_ONLY_HAMBURGER
        }
    }

    enum class HomeToolbarType {
        Sticky, Fixed;

        companion object {
            /**
             * Matches the constant's name ignoring case, so "fixed" or "FIXED" give Fixed; null or
             * unknown text gives Sticky, because String.equals with a null argument returns false.
             */
            @JvmStatic fun byId(id: String?): HomeToolbarType = values().firstOrNull { it.name.equals(id, true) } ?: Sticky
        }
    }

    /** The order of a publication's supplements on its details screen. */
    enum class DetailsSupplementsSort {
        Default, Date;

        companion object {
            /**
             * Uses the same case-insensitive name match as HomeToolbarType.byId: "date" gives
             * Date, while null or any other text gives Default.
             */
            @JvmStatic fun byId(id: String?): DetailsSupplementsSort = values().firstOrNull { it.name.equals(id, true) } ?: Default
        }
    }

    enum class StartScreen(val id: Int) {
        /**
         * byId maps an unknown id such as 3 to Home, the same value
         * OemBuildParams.defaultStartScreen starts with.
         */
        Home(0), Library(1), Catalog(2);

        companion object {
            @JvmStatic fun byId(id: Int): StartScreen = values().firstOrNull { it.id == id } ?: Home
        }
    }

    /** Where the online-view button is shown. */
    enum class OnlineViewLocation {
        More, About;

        companion object {
            /**
             * Null or unknown names fall back to More, which is also the default of
             * OnlineViewParams.location.
             */
            @JvmStatic fun byId(id: String?): OnlineViewLocation = values().firstOrNull { it.name.equals(id, true) } ?: More
        }
    }

    /** How often the splash screen asks to sign in. */
    enum class SplashLoginFrequency(val id: Int) {
        EveryTime(0), EveryDay(1), Once(2), Never(3);

        companion object {
            /**
             * The fallback is Once, not the first constant: byId(4) gives Once, matching the
             * default of OemBuildParams.splashScreenLoginFrequency.
             */
            @JvmStatic fun byId(id: Int): SplashLoginFrequency = values().firstOrNull { it.id == id } ?: Once
        }
    }

    /** Whether channel-feed articles are free to read or need a subscription. */
    enum class AccessMode(val value: Int) {
        Free(0), Subscription(1);

        companion object {
            /**
             * Unknown values such as 2 resolve to Subscription, the same constant
             * ReadingSettings.channelFeedArticleAccessMode starts with.
             */
            @JvmStatic fun fromValue(value: Int): AccessMode = values().firstOrNull { it.value == value } ?: Subscription
        }
    }

    /**
     * Has no id or lookup helper; Account.accountType starts at Subscription.
     */
    enum class AccountType { Free, Subscription }

    /**
     * preferencesName reads databaseName on each call rather than caching it, so it reflects any
     * value assigned to databaseName during start-up.
     */
    object Storage {
        /** The shared-preferences file the app's settings live in. */
        @JvmStatic fun preferencesName(): String = databaseName
    }

    /**
     * url and text are read-only views of onlineViewUrl and onlineViewTitle, so both must be
     * written through those two fields.
     */
    class OnlineViewParams {
        @JvmField var onlineViewUrl: String = ""
        @JvmField var onlineViewTitle: String = ""
        @JvmField var location: OnlineViewLocation = OnlineViewLocation.More
        val url: String get() = onlineViewUrl
        val text: String get() = onlineViewTitle
    }

    /**
     * All state sits in the public fields; the properties at the end only rename a field or derive
     * a value from one and hold nothing of their own.
     */
    class OemBuildParams {
        @JvmField var publisherChannel: String? = null
        @JvmField var publisherPushTopicChannel: String? = null
        @JvmField var pushTopic: String = ""
        @JvmField var homeCollectionId: String? = null
        @JvmField var homeCollectionName: String? = null
        @JvmField var mandatoryAuthorization = false
        @JvmField var singleTitleMode = false
        @JvmField var usePublicationsForHome = false
        @JvmField var isShowFreeIcon = false
        @JvmField var showFreeIconOnboarding = false
        @JvmField var showSplashLogin = false
        @JvmField var bundlesSupported = false
        /**
         * Config.sampleIssueIds returns this same list reference, so replacing the list here
         * changes what Config reports.
         */
        @JvmField var sampleIssuesCids: List<String> = emptyList()
        @JvmField var useWebRegistration = false
        /**
         * FeatureFlags has its own isHideRegister field; the two are independent and nothing here
         * keeps them equal.
         */
        @JvmField var isHideRegister = false
        @JvmField var registrationUrl: String? = null
        /**
         * Read back through baseUrl; defaultServerUrl further down is a separate field.
         */
        @JvmField var hostUrl: String = ""
        @JvmField var updateAccountUrl: String? = null
        @JvmField var selectBestFrontImage = false
        @JvmField var webUpdateSubscriptionUrl: String? = null
        /**
         * Drives both hubType and newsFeedEnabled, so setting None turns the feed flag off.
         */
        @JvmField var newsFeedApi: NewsFeedApi = NewsFeedApi.None
        @JvmField var autodownloadPromptCount = 0
        @JvmField var autodownloadPromptDaysDelay = 0
        @JvmField var isFreeApp = false
        @JvmField var isSkipLibraryHubPage = false
        /**
         * DeviceManagement has its own manageDevicesUrl and useManageDevicesUrl; the two sections
         * are separate fields and are not synchronised.
         */
        @JvmField var manageDevicesUrl: String = ""
        @JvmField var isUseManageDevicesUrl = false
        @JvmField var passwordRecoveryUrl: String? = null
        @JvmField var isShowGdprConsentBanner = false
        @JvmField var isNavBarConfigExists = false
        @JvmField var isPopupArticleView = false
        @JvmField var pianoClientBaseUrl: String? = null
        @JvmField var pianoClientId: String? = null
        @JvmField var auth0Domain: String = ""
        @JvmField var auth0ClientId: String = ""
        @JvmField var auth0Audience: String = ""
        @JvmField var auth0Scope: String = ""
        @JvmField var useAuth0SessionAndIdToken = false
        @JvmField var gigyaAppId: String? = null
        @JvmField var isChangePasswordEnabled = false
        @JvmField var comscorePublisherId: String = ""
        @JvmField var quavaVioApiKey: String? = null
        @JvmField var quavaVioDatabaseName: String? = null
        @JvmField var quavaVioTableName: String? = null
        @JvmField var gigyaScreenSet: String? = null
        @JvmField var gigyaStartScreen: String? = null
        @JvmField var publicationDetailsSupplementsSort: DetailsSupplementsSort = DetailsSupplementsSort.Default
        @JvmField var defaultStartScreen: StartScreen = StartScreen.Home
        @JvmField var homeToolbarType: HomeToolbarType = HomeToolbarType.Sticky
        @JvmField var homeLayoutMode: HomeLayoutMode = HomeLayoutMode.PUBLICATIONS_AND_RSS
        /**
         * Read back through splashLoginFrequencyMode, with its day count held in
         * splashScreenLoginFrequencyDays and read through splashLoginFrequencyIntervalDays.
         */
        @JvmField var splashScreenLoginFrequency: SplashLoginFrequency = SplashLoginFrequency.Once
        @JvmField var splashScreenLoginFrequencyDays = 0
        @JvmField var isScaleFeaturedThumbnailHeightToPageHeight = false
        @JvmField var useCustomFontAndColorForArticleDetails = false
        @JvmField var showTranslationDisclaimer = false
        @JvmField var enableTabbedSearch = false
        @JvmField var enableSearchForCatalog = false
        @JvmField var isTermsAndConditionsConfirmRequired = false
        @JvmField var useBlackAndWhiteLogos = false
        @JvmField var useBlackAndWhiteLogosForAbout = false
        @JvmField var splashDuration = 0
        @JvmField var defaultTheme = 0
        @JvmField var enableSpoor = false
        @JvmField var useInternalRefNumberAsAnalyticsUserId = false
        @JvmField var brazeApiKey: String = ""
        @JvmField var appsFlyerApiKey: String = ""
        @JvmField var amountOfLinesForPaywallArticle = 0
        @JvmField var galrerelApiKey: String = ""
        /**
         * A var, so the whole OnlineViewParams object can be replaced; onlineView returns
         * whichever instance is current.
         */
        @JvmField var onlineViewParams = OnlineViewParams()
        @JvmField var hideAccount = false
        @JvmField var unlockEnabled = false
        @JvmField var subscriptionsDisabled = false
        @JvmField var promoCode: String = ""
        @JvmField var listLayout = false
        @JvmField var tintToolbarLogo = false
        @JvmField var searchEnabled = false
        @JvmField var defaultSort = 0
        @JvmField var isPremium = false
        @JvmField var isOnboardingDisabled = false
        @JvmField var hasSingleCatalog = false
        @JvmField var hideBackButton = false
        @JvmField var defaultServerUrl: String = ""
        @JvmField var useSingleAgreeText = false
        /**
         * Independent of AppMode.isTrackingAllowed; each field is read and written on its own.
         */
        @JvmField var allowTracking = false
        @JvmField var endpointUrl: String = ""
        @JvmField var aid: String = ""
        @JvmField var accountId: String = ""
        @JvmField var apiClientEnabled = false
        @JvmField var mirovikServer: String = ""
        @JvmField var mirovikKey: String = ""
        @JvmField var mirovikSiteId: String = ""

        val onlineView: OnlineViewParams get() = onlineViewParams
        val isSplashLoginEnabled: Boolean get() = showSplashLogin
        val hubType: NewsFeedApi get() = newsFeedApi
        /**
         * True for any feed API other than None, for example PublicationsRSSFeed.
         */
        val newsFeedEnabled: Boolean get() = newsFeedApi != NewsFeedApi.None
        val skipLibraryHubPage: Boolean get() = isSkipLibraryHubPage
        val theme: Int get() = defaultTheme
        /**
         * useInternalRef and useInternalRefNumber are two names for the one
         * useInternalRefNumberAsAnalyticsUserId flag.
         */
        val useInternalRef: Boolean get() = useInternalRefNumberAsAnalyticsUserId
        val useInternalRefNumber: Boolean get() = useInternalRefNumberAsAnalyticsUserId
        val baseUrl: String get() = hostUrl
        val detailsSupplementsSort: DetailsSupplementsSort get() = publicationDetailsSupplementsSort
        val splashLoginFrequencyMode: SplashLoginFrequency get() = splashScreenLoginFrequency
        val splashLoginFrequencyIntervalDays: Int get() = splashScreenLoginFrequencyDays
        val showGdprConsentBanner: Boolean get() = isShowGdprConsentBanner
        val appsFlyerKey: String get() = appsFlyerApiKey
    }

    /**
     * Some switches start true and others false, so a missing override leaves each at its own
     * default. The read-only properties are second names over these fields, and several names can
     * resolve to one field.
     */
    class FeatureFlags {
        @JvmField var isGooglePlayEnabled = true
        @JvmField var isHotspotsEnabled = false
        @JvmField var isFavouriteEnabled = true
        @JvmField var isBrazeCardsEnabled = false
        @JvmField var isHideSharing = false
        @JvmField var isVoteEnabled = true
        @JvmField var isCommentsEnabled = true
        @JvmField var isTranslateEnabled = true
        @JvmField var isBeaconsEnabled = false
        /**
         * Empty by default, so no cid is in the list until configuration fills it.
         */
        @JvmField var screenshotDisabledCids: List<String> = emptyList()
        @JvmField var rateUsPromptDisabled = false
        @JvmField var isHideRegister = false
        @JvmField var isShowCustomerSupport = false
        @JvmField var isThemeSwitchingEnabled = false
        @JvmField var isSmartFlowEnabled = true
        @JvmField var isInterestSearchEnabled = false
        @JvmField var isSmartSearchEnabled = true
        @JvmField var isNewsfeedEnabled = true
        @JvmField var isBookmarksEnabled = true
        @JvmField var isBookmarksDialogEnabled = true
        @JvmField var isBookmarksPageSetsEnabled = true
        @JvmField var isUserChannelEnabled = false
        @JvmField var isSocialSigninEnabled = false
        @JvmField var isPianoSigninEnabled = false
        @JvmField var isNewPaymentFlowEnabled = false
        @JvmField var useSystemRateUs = false
        @JvmField var enableDirectPayment = false
        @JvmField var hyphenationDisabled = false
        /**
         * Read back as flags, where the bit layout is documented; for example 3 sets both bits.
         */
        @JvmField var autoTranslationFlows = 0
        @JvmField var autoTranslationLimit = 0
        @JvmField var showIssuesAutoCleanupOption = false
        @JvmField var isIapAllowed = true
        @JvmField var isDeleteAccountAvailable = false
        @JvmField var googlePlayIapEnabled = true
        @JvmField var useAnimatedSplashLogo = false
        @JvmField var isReaderExternalLinksEnable = false
        @JvmField var isGigyaEnabled = false
        @JvmField var isOnlineServicesCatalogEnabled = false
        @JvmField var copyingDisabled = false
        @JvmField var autoTranslationPairsLimit = 0
        @JvmField var autoTranslate = false
        @JvmField var usePremiumLanding = false
        @JvmField var isSubscriptionListEnabled = false
        @JvmField var isSubscriptionListenerEnable = false
        @JvmField var isOnboardingEnabled = true
        @JvmField var newArticleView = false
        @JvmField var isTrialExpired = false
        @JvmField var saveEnabled = true
        @JvmField var isCustomerServiceEnabled = false
        @JvmField var radioEnabled = false
        @JvmField var isRecoveryEnabled = false
        @JvmField var skipAccessCheck = false
        @JvmField var dialogRegistration = false
        @JvmField var interestsEnabled = false
        @JvmField var isScrolling = false
        @JvmField var isSearchActive = false

        /** Bit 1: auto-translate in text view; bit 2: in article details. */
        val flags: Int get() = autoTranslationFlows
        /**
         * hotspotsEnabled, hotspotEnabled and mirovikEnabled all read isHotspotsEnabled, so
         * setting that one field changes all three.
         */
        val hotspotsEnabled: Boolean get() = isHotspotsEnabled
        val hotspotEnabled: Boolean get() = isHotspotsEnabled
        val mirovikEnabled: Boolean get() = isHotspotsEnabled
        val votingEnabled: Boolean get() = isVoteEnabled
        val commentsEnabled: Boolean get() = isCommentsEnabled
        /**
         * bookmarksEnabled, collectionsEnabled and isBookmarkingEnabled all read
         * isBookmarksEnabled.
         */
        val bookmarksEnabled: Boolean get() = isBookmarksEnabled
        val pageSetEnabled: Boolean get() = isBookmarksPageSetsEnabled
        val translationEnabled: Boolean get() = isTranslateEnabled
        val iapEnabled: Boolean get() = isIapAllowed
        /**
         * searchEnabled and isSupportSearchMenuAction both read isSmartSearchEnabled, not
         * isInterestSearchEnabled.
         */
        val searchEnabled: Boolean get() = isSmartSearchEnabled

        // the same flags as read through the "features" name
        val collectionsEnabled: Boolean get() = isBookmarksEnabled
        val favoritesEnabled: Boolean get() = isFavouriteEnabled
        val isCommentingEnabled: Boolean get() = isCommentsEnabled
        val isBookmarkingEnabled: Boolean get() = isBookmarksEnabled
        val contentCardsEnabled: Boolean get() = isBrazeCardsEnabled
        val storiesInterestsEnabled: Boolean get() = isInterestSearchEnabled
        val isSupportSearchMenuAction: Boolean get() = isSmartSearchEnabled
        /**
         * From here on the members are plain mutable fields again rather than views.
         */
        @JvmField var pageStatsEnabled = false
        @JvmField var restrictionsEnabled = false
        @JvmField var trialEligibilityEnabled = false
        @JvmField var giftingEnabled = false
        @JvmField var printAccess = false
        @JvmField var secureCids: List<String> = emptyList()
    }

    /**
     * isSdkMode is the only property here with a setter; it writes sdkMode, which isSdk and
     * isMainAppMode read as well.
     */
    class AppMode {
        @JvmField var sdkMode = false
        @JvmField var smartEdition = false
        @JvmField var enabled = false
        @JvmField var isWhiteLabel = false
        @JvmField var isDebugEnabled = false
        @JvmField var failureModeEnabled = false
        @JvmField var alwaysOnline = false
        @JvmField var skipTrialEligibility = false
        @JvmField var isDrawerPagerEnabled = false
        @JvmField var crashReportingDisabled = false
        @JvmField var sortByOrder = false
        @JvmField var isHidden = false
        @JvmField var isSplashDisabled = false
        @JvmField var isDarkMode = false
        @JvmField var useSearchIcon = false
        @JvmField var isDemo = false
        @JvmField var isLiteMode = false
        @JvmField var isTrackingAllowed = false
        @JvmField var showCopyright = false
        @JvmField var isImagesDisabled = false

        var isSdkMode: Boolean
            get() = sdkMode
            set(value) {
                sdkMode = value
            }
        val isSdk: Boolean get() = sdkMode
        val isSmartEdition: Boolean get() = smartEdition
        val isEnabled: Boolean get() = enabled
        /**
         * True only when neither sdkMode nor smartEdition is set; sdkMode = true alone makes it
         * false.
         */
        val isMainAppMode: Boolean get() = !sdkMode && !smartEdition
    }

    /**
     * The properties at the end rename fields: useLocalTts, singleTapZoom, listenEnabled and
     * accessMode each read one field directly.
     */
    class ReadingSettings {
        @JvmField var minArticleWidth = 0
        @JvmField var isArticleToolbarPageViewButtonEnabled = true
        @JvmField var isArticleToolbarListenButtonEnabled = true
        @JvmField var isArticleToolbarCopyEnabled = true
        @JvmField var isArticleHashsymbolInHashtagEnabled = false
        @JvmField var isArticleOnlineShowByLine = false
        @JvmField var isAddWatermark = false
        @JvmField var singleTapZoomDefault = false
        @JvmField var isNavigationPanelEnabled = true
        @JvmField var watermarkFormat: String? = null
        @JvmField var localTTSDefault = false
        @JvmField var addCornerPageMenu = false
        @JvmField var isOfflineActionsSupported = false
        @JvmField var showSimilarArticle = true
        @JvmField var showBookmarkSection = true
        @JvmField var showLongTapMenuForEmptyArticle = false
        @JvmField var openArticleInSeparateFragment = false
        /**
         * Starts at Subscription, the same constant AccessMode.fromValue returns for values it
         * does not know.
         */
        @JvmField var channelFeedArticleAccessMode: AccessMode = AccessMode.Subscription
        @JvmField var channelFeedArticleAccessModeTrial = false
        @JvmField var showSection = false
        @JvmField var showSectionForNewspapers = false
        @JvmField var pageviewImpressionThreshold = 0
        @JvmField var isZoomInOnPageViewSwitchEnabled = false
        @JvmField var bookLocationDivider = 0
        @JvmField var tipsEnabled = false
        /**
         * Zero until configured; TextConfig keeps its own baseSize of 16 and scaleStep of 2, and
         * nothing links those to these two fields.
         */
        @JvmField var textScalingStep = 0
        @JvmField var bodyTextDefaultSize = 0
        @JvmField var listeningEnabled = true
        @JvmField var generalSharingEnabled = true
        @JvmField var isReadOnly = false

        val useLocalTts: Boolean get() = localTTSDefault
        val singleTapZoom: Boolean get() = singleTapZoomDefault
        val listenEnabled: Boolean get() = listeningEnabled
        val accessMode: AccessMode get() = channelFeedArticleAccessMode
    }

    class AnalyticsSettings {
        @JvmField var isEnableGoogleAnalytics = false
        @JvmField var isSendUserIdAsUserProperty = false
        @JvmField var googleAnalyticsWebId: String? = null
        /**
         * A second name for isSendUserIdAsUserProperty.
         */
        val isUidEnabled: Boolean get() = isSendUserIdAsUserProperty
    }

    class NavigationOptions {
        @JvmField var isHotSpotMapEnabled = false
        @JvmField var catalogEnabled = true
        @JvmField var isHelpEnabled = false
        @JvmField var isSettingsToolbarEnabled = false
        @JvmField var hideBackArrow = false
        /**
         * The field and this property differ only in the capital S, and both give the same value.
         */
        val isHotspotMapEnabled: Boolean get() = isHotSpotMapEnabled
    }

    class SettingsOption {
        @JvmField var prefFeedbackEmail: String? = null
        @JvmField var prefFeedbackPhoneNumber: String? = null
        @JvmField var isInfoEnabled = true
        @JvmField var isTipsEnabled = true
        @JvmField var isBackgroundUpdatesEnabled = true
        @JvmField var isDataStoragePathEnabled = false
        @JvmField var isSmartZoomEnabled = true
        @JvmField var isFullscreenEnabled = true
        @JvmField var isFullscreenHighlightsEnabled = true
        @JvmField var isPostponeSleepEnabled = true
        @JvmField var autoCleanupDefault = 0
        @JvmField var isAccountManagementEnabled = true
        @JvmField var isDeviceAccountManagementEnabled = false
        @JvmField var isRadioSupport = false
        @JvmField var isLocalTTSAvailable = false
        @JvmField var isSubscriptionChangeAllowed = false
        @JvmField var isCreditCardManagementEnabled = false
        @JvmField var showTimeLimitedLicenseDialog = false
        @JvmField var isSingleTapZoomEnabled = true
        @JvmField var customerServiceUrl: String? = null

        /**
         * autoCleanup reads autoCleanupDefault, and customerServiceEmail reads prefFeedbackEmail,
         * not customerServiceUrl.
         */
        val autoCleanup: Int get() = autoCleanupDefault
        val customerServiceEmail: String? get() = prefFeedbackEmail
    }

    class AboutInfoSettings {
        @JvmField var facebookUrl: String? = null
        @JvmField var twitterUrl: String? = null
        @JvmField var instagramUrl: String? = null
        @JvmField var youtubeUrl: String? = null
        @JvmField var privacyPolicyUrl: String? = null
        @JvmField var legalUrl: String? = null
        @JvmField var cookiePolicyUrl: String? = null
        @JvmField var fairUsageUrl: String? = null
        val privacyUrl: String? get() = privacyPolicyUrl
        /**
         * termsUrl and termsOfUseUrl both return legalUrl, and privacyUrl returns
         * privacyPolicyUrl.
         */
        val termsUrl: String? get() = legalUrl
        val termsOfUseUrl: String? get() = legalUrl
    }

    class PublicationsHubBannersSettings {
        /**
         * Kept as one raw string; this class does nothing to split or check it.
         */
        @JvmField var publicationsHubBannersOrder: String? = null
    }

    class OnboardingSettings {
        @JvmField var isOnboardingSupported = true
        @JvmField var interestPlaceholdersOrder: List<String> = emptyList()
        @JvmField var publicationPlaceholdersOrder: List<String> = emptyList()
        @JvmField var isFavoritesEnabled = false
        /**
         * Reflects isOnboardingSupported alone; FeatureFlags.isOnboardingEnabled and
         * OemBuildParams.isOnboardingDisabled are separate fields.
         */
        val enabled: Boolean get() = isOnboardingSupported
    }

    class CatalogSettings {
        @JvmField var presentIssueAsExemplar = false
        @JvmField var nonContextualSearchEnabled = false
        @JvmField var usePublicationDetailsAsOrderView = false
        @JvmField var booksSection = false
        @JvmField var defaultAppPanel = 0
        @JvmField var issueOpenOrderIfNotDownloaded = false
        @JvmField var issueOpenOrderAllowDirectOpen = false
        @JvmField var issueBalanceAlert = 0
        @JvmField var cidPrivilege: String? = null
        @JvmField var isShowTrialAlert = false
        @JvmField var booksResetInterval = 0
        /**
         * Nullable: null and false both leave the catalog on, because enabled and
         * isCatalogEnabledForUser test disabled != true.
         */
        @JvmField var disabled: Boolean? = false
        @JvmField var useNewOrderFragment = false
        @JvmField var useDefaultSearchFilter = false
        @JvmField var showCovers = true
        @JvmField var hidenAds = false
        /** Catalog search lists only the titles the user is subscribed to. */
        @JvmField var subscribedOnly = false
        /**
         * Returns defaultAppPanel as a raw Int, not as a StartScreen value.
         */
        val startScreen: Int get() = defaultAppPanel
        val enabled: Boolean get() = disabled != true
    }

    class AdvertisementSettings {
        @JvmField var isAdvertisementDisplayEnabled = false
        val enabled: Boolean get() = isAdvertisementDisplayEnabled
    }

    class NewspaperViewSettings {
        @JvmField var trackOffline = false
        @JvmField var tapWithoutArticle = false
        @JvmField var pageChangeDelay = 0L
        @JvmField var navigationPanelEnabled = true
    }

    /**
     * AppConfig.getAppBuild() returns this section.
     */
    class AppBuild {
        @JvmField var enabled = false
        @JvmField var isFirstLaunch = false
        @JvmField var kymEnabled = false
        @JvmField var useDefaultSort = false
        @JvmField var isPurchaseEnabled = false
        @JvmField var isSingleBuild = false
        @JvmField var analyticsEnabled = false
        fun isEnabled(): Boolean = enabled
    }

    class SdkModeOptions {
        @JvmField var isAccountEnabled = true
        @JvmField var forceWakeLock = false
        @JvmField var isSettingsEnabled = true
        @JvmField var exitButtonText: String? = null
        @JvmField var isAllowAddAccount = true
        @JvmField var isDisableSuggestInstallPressReader = false
        @JvmField var isEnabled = false
        @JvmField var showHomeFeedButton = true
        @JvmField var showCatalogButton = true
        @JvmField var showMyLibraryButton = true
        /**
         * False for null and for an empty string, so leaving exitButtonText unset or blank hides
         * the exit button.
         */
        val showExitButton: Boolean get() = !exitButtonText.isNullOrEmpty()
        val showSettingsButton: Boolean get() = isSettingsEnabled
        val showAccountsButton: Boolean get() = isAccountEnabled
    }

    class PaymentSettings {
        @JvmField var inAppBillingEnabled = true
        @JvmField var subscriptionPlanRequired = false
        @JvmField var maxFreeIssues = 3
        /**
         * trial and upsell are vals: these objects are never replaced, so their settings change
         * only by writing creditsEnabled and url.
         */
        @JvmField val trial = Trial()
        @JvmField val upsell = Upsell()

        /** Whether a trial subscription's download credits may be offered. */
        class Trial { @JvmField var creditsEnabled = false }

        /** Where an inactive subscription is sent to renew; empty shows the inactive dialog. */
        class Upsell { @JvmField var url = "" }
    }

    class General {
        @JvmField var keepScreenOn = false
        @JvmField var listenActivityEvents = false
        /**
         * A var, unlike the vals in PaymentSettings, so a whole Feedback object can be swapped in.
         */
        @JvmField var feedback = Feedback()
    }

    class Feedback {
        @JvmField var url: String = ""
    }

    class ServiceConfig {
        @JvmField var isSingleService = false
    }

    class DeviceManagement {
        @JvmField var manageDevicesUrl: String = ""
        @JvmField var useManageDevicesUrl = false
    }

    class Settings {
        @JvmField var enabled = false
        @JvmField var guestEnabled = false
        @JvmField var isBeta = false
    }

    class Search {
        @JvmField var online = true
        @JvmField var iconVisible = true
        @JvmField var skipEmptyQuery = false
    }

    class Branding {
        @JvmField var lottieLogoEnabled = false
        @JvmField var isPartner = false
    }

    class ArticleSettings {
        @JvmField var minTextLength = 0
        @JvmField var shareDisabled = false
        @JvmField var cardLayoutEnabled = true
    }

    class TextConfig {
        @JvmField var baseSize = 16
        @JvmField var scaleStep = 2
    }

    class FontConfig {
        @JvmField var customFonts = false
    }

    class LayoutConfig {
        @JvmField var legacyBodyFont = false
    }

    class CommentSettings {
        @JvmField var votingEnabled = true
    }

    class Edition {
        @JvmField var isFree = false
    }

    class Account {
        @JvmField var accountType: AccountType = AccountType.Subscription
        /** Web page that replaces the in-app account settings when set. */
        @JvmField var settingsUrl = ""
    }

    /** Sections that only say whether a part of the app is on. */
    class Toggle {
        /**
         * Ten top-level fields, from interests to webPages, each get their own Toggle instance, so
         * switching one on leaves the others off.
         */
        @JvmField var enabled = false
        val isEnabled: Boolean get() = enabled
    }

    class Newspapers {
        @JvmField var visibleOnly = false
    }

    /**
     * Separate from CatalogSettings; updateInterval's default of 86400000 ms is 24 × 60 × 60 ×
     * 1000, one day.
     */
    class Catalog {
        /** Comma-separated cids that come first in the catalog, in this order. */
        @JvmField var order = ""
        /** The catalog also lists the service's own categories. */
        @JvmField var customCategoriesEnabled = false
        /** Milliseconds between full catalog updates of an online service. */
        @JvmField var updateInterval = 86400000L
    }

    class Registration {
        @JvmField var trialDisabled = false
        @JvmField var signUpDisabled = false
    }

    class TitleSettings {
        /** The publications toolbar title stays at its collapsed size. */
        @JvmField var forceCompact = false
    }

    class Library {
        @JvmField var keepExpiredItems = false
    }

    class Reading {
        @JvmField var useDefaultFont = false
    }

    class Navigation {
        @JvmField var hideBackArrow = false
    }

    class Publications {
        @JvmField var filtersEnabled = false
        /** The app carries many publishers' titles, not one publisher's. */
        @JvmField var isMultiPublisher = false
        @JvmField var tallCoversEnabled = false
    }

    class Hub {
        @JvmField var showLatestIssues = false
    }

    class Billing {
        @JvmField var googleStoreEnabled = true
        /**
         * isIapEnabled reads googleStoreEnabled, while FeatureFlags.iapEnabled reads isIapAllowed,
         * so the two can disagree.
         */
        val isIapEnabled: Boolean get() = googleStoreEnabled
    }

    class AccountSettings {
        @JvmField var signInHidden = false
    }

    class AuthSettings {
        @JvmField var signInEnabled = true
    }

    /** Reading facts gathered from the other sections. */
    inner class Config {
        /**
         * Config is an inner class so it can reach the outer instance's sections, and it reads
         * them on each call, so later writes to featureFlags or oemBuildParams show up here.
         */
        val smartEnabled: Boolean get() = featureFlags.isSmartFlowEnabled
        val sampleIssueIds: List<String> get() = oemBuildParams.sampleIssuesCids
    }

    class Downloads {
        @JvmField var skipWifiWarning = false
        @JvmField var cacheAllPublication = false
    }

    class Connectivity {
        @JvmField var offlineOnly = false
    }

    class WebViewSettings {
        @JvmField var scripts = Scripts()
    }

    class Scripts {
        @JvmField var javascriptEnabled = true
        /**
         * Gives the same value as the javascriptEnabled field.
         */
        fun isJavascriptEnabled(): Boolean = javascriptEnabled
    }

    /**
     * Null by default; applyLocale does nothing while it stays null.
     */
    @JvmField var locale: Locale? = null
    /**
     * Read from the app's label once, at construction; a var, so it can be replaced afterwards.
     */
    @JvmField var appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()
    @JvmField var isBeta = false

    @JvmField val oemBuildParams = OemBuildParams()
    /**
     * Must stay below oemBuildParams: property initializers run in declaration order, so placed
     * earlier it would read oemBuildParams before it is assigned. It is the same object, not a
     * copy.
     */
    @JvmField val favoritesFilter: OemBuildParams = oemBuildParams
    @JvmField val featureFlags = FeatureFlags()
    /**
     * Same instance as featureFlags, so a write through either name is seen by both.
     */
    @JvmField val features: FeatureFlags = featureFlags
    @JvmField val appMode = AppMode()
    /**
     * Same instance as appMode, so a write through either name is seen by both.
     */
    @JvmField val mode: AppMode = appMode
    @JvmField val readingSettings = ReadingSettings()
    @JvmField val analyticsSettings = AnalyticsSettings()
    @JvmField val navigationOptions = NavigationOptions()
    @JvmField val settingsOption = SettingsOption()
    @JvmField val aboutInfoSettings = AboutInfoSettings()
    @JvmField val publicationsHubBannersSettings = PublicationsHubBannersSettings()
    @JvmField val onboardingSettings = OnboardingSettings()
    @JvmField val catalogSettings = CatalogSettings()
    @JvmField val advertisementSettings = AdvertisementSettings()
    @JvmField val newspaperView = NewspaperViewSettings()
    @JvmField val appBuild = AppBuild()
    @JvmField val sdkModeOptions = SdkModeOptions()
    @JvmField val paymentSettings = PaymentSettings()
    @JvmField val general = General()
    @JvmField val serviceConfig = ServiceConfig()
    @JvmField val deviceManagement = DeviceManagement()
    @JvmField val settings = Settings()
    @JvmField val search = Search()
    @JvmField val branding = Branding()
    @JvmField val articleSettings = ArticleSettings()
    @JvmField val textConfig = TextConfig()
    @JvmField val fontConfig = FontConfig()
    @JvmField val layoutConfig = LayoutConfig()
    @JvmField val commentSettings = CommentSettings()
    @JvmField val edition = Edition()
    @JvmField val account = Account()
    @JvmField val interests = Toggle()
    @JvmField val books = Toggle()
    @JvmField val watermark = Toggle()
    @JvmField val adPlasticBag = Toggle()
    @JvmField val tipsConfig = Toggle()
    @JvmField val hotspotMap = Toggle()
    @JvmField val previewPages = Toggle()
    @JvmField val display = Toggle()
    @JvmField val contentBanner = Toggle()
    @JvmField val webPages = Toggle()
    @JvmField val newspapers = Newspapers()
    @JvmField val catalog = Catalog()
    @JvmField val registration = Registration()
    @JvmField val library = Library()
    @JvmField val titleSettings = TitleSettings()
    @JvmField val reading = Reading()
    @JvmField val navigation = Navigation()
    @JvmField val publications = Publications()
    @JvmField val hub = Hub()
    @JvmField val billing = Billing()
    @JvmField val downloads = Downloads()
    @JvmField val connectivity = Connectivity()
    @JvmField val webViewSettings = WebViewSettings()
    @JvmField val accountSettings = AccountSettings()
    @JvmField val authSettings = AuthSettings()
    /**
     * Holds no state; it reads featureFlags and oemBuildParams at call time, so its place in the
     * initializer order does not affect what it returns.
     */
    @JvmField val config = Config()

    /**
     * Getter-style accessor over the appBuild field.
     */
    fun getAppBuild(): AppBuild = appBuild

    /** The catalog is offered when the navigation shows it and the catalog settings do not turn it off. */
    val isCatalogEnabledForUser: Boolean
        @JvmName("catalogEnabledForUser") get() = navigationOptions.catalogEnabled && catalogSettings.disabled != true

    /**
     * Returns the property above, so both ways of asking give the same answer.
     */
    fun isCatalogEnabledForUser(): Boolean = isCatalogEnabledForUser

    /**
     * Reports the settings switch alone and consults no other section.
     */
    fun isBackgroundSyncAllowed(): Boolean = settingsOption.isBackgroundUpdatesEnabled

    /** Makes [locale] (when set) the default locale and the app resources' locale. */
    fun applyLocale() {
        // With no locale set, it returns here, leaving both the JVM default and the resources
        // unchanged.
        val chosen = locale ?: return
        // Sets the JVM default first, then the resources, so Locale.getDefault() and resource
        // lookups agree on the chosen locale.
        Locale.setDefault(chosen)
        val resources = context.resources
        // Works on a copy of the current configuration, so the live resources change only through
        // updateConfiguration.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(chosen)
        // updateConfiguration is deprecated on newer API levels; the warning is suppressed and the
        // call still updates these resources in place.
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** Re-reads the device's screen facts after a configuration change. */
    fun initDeviceInfo() {
        // Hands the whole job to DisplayUtils, passing this config's context.
        DisplayUtils.init(context)
    }

    companion object {
        /** Names the app's preferences file, database and storage folder; set at start-up. */
        @JvmStatic
        var databaseName: String = "PressReader"
            set(value) {
                // Writes the backing field and then copies the value to DATABASE_NAME, so code
                // reading that field sees the new name; assigning DATABASE_NAME directly does not
                // update databaseName or preferencesName().
                field = value
                DATABASE_NAME = value
            }

        /**
         * Starts with the same default as databaseName and stays equal to it as long as names are
         * set through databaseName.
         */
        @JvmField var DATABASE_NAME: String = "PressReader"
    }
}
