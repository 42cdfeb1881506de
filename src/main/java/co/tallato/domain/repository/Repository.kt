package co.tallato.domain.repository

/**
 * Common type of the domain repositories, which the use cases are built on.
 */
interface Repository
