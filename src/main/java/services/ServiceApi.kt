package services

/**
 * The online services' Retrofit API: ServiceProviderFactory (variant 0) creates it from the app's
 * Retrofit holder and BookRepositoryImpl keeps it. No call goes through it yet.
 */
interface ServiceApi
