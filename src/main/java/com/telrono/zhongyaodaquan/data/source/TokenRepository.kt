/*
 * Hands out tokens as an RxJava Observable that checks the cached token on each subscription. When
 * that token is expired or invalid, or a refresh was asked for, it fetches a new one over HTTP.
 * Concurrent subscribers that need a new token share one pending ResultSubject, so only one
 * request is in flight at a time. obtainToken only sets the refresh flag and returns the same cold
 * observable, so nothing happens until it is subscribed.
 */
package com.telrono.zhongyaodaquan.data.source

import auth.Token

import core.ApiProvider

import io.reactivex.Observable

import java.util.concurrent.atomic.AtomicBoolean

import provider.TokenProvider

import reactive.ResultSubject

import response.ApiResponse

import retrofit2.Retrofit
import retrofit2.http.POST
import retrofit2.http.Url

import schedulers.AppSchedulers

import storage.TokenCache

class TokenRepository(cache: TokenCache, retrofit: Retrofit) : TokenProvider {
      private val refreshing = AtomicBoolean()
      /**
       * Observable.using reads cache.token afresh at each subscription, and its disposer does
       * nothing. The lambdas read pendingSubject only when subscribed, so its declaration after
       * this initializer does not matter.
       */
      private val tokenObservable = retrofit.create(ITokenSource::class.java).run {
            Observable.using(cache::token, {
                  // A usable cached token is written back to the cache and emitted at once, with
                  // no network call.
                  if (!it.isExpired() && !it.isInvalid() && !refreshing.get()) {
                        cache.saveToken(it)
                        return@using Observable.just(it)
                  }
                  // The refresh flag is consumed here, so obtainToken(true) forces a fetch for the
                  // next subscription only.
                  refreshing.set(false)
                  var pendingSubject = this@TokenRepository.pendingSubject
                  if (pendingSubject != null) {
                        return@using pendingSubject
                  }
                  // only one token request at a time; later callers wait on the same subject
                  synchronized(TokenRepository::class.java) {
                        // The value is read again under the class-wide lock so that two
                        // subscribers that both missed the check above cannot create two subjects.
                        pendingSubject = this@TokenRepository.pendingSubject
                        if (pendingSubject != null) {
                              return@using pendingSubject
                        }
                        pendingSubject = ResultSubject.create<Token>()
                              .also { this@TokenRepository.pendingSubject = it }

                        getToken("https://api.tokenservice.example/token")
                              .onErrorReturn(ApiProvider.errorHandler())
                              .unsubscribeOn(AppSchedulers.background()).subscribeOn(AppSchedulers.background())
                              .observeOn(AppSchedulers.background()).subscribe({ tokenResponse ->
                                    if (tokenResponse != null && tokenResponse.isSuccessful()) {
                                          // A successful response without data stores and emits
                                          // TokenCache.emptyToken() rather than null.
                                          val token = tokenResponse.data ?: TokenCache.emptyToken()
                                          cache.saveToken(token)
                                          // Completion and clearing happen under the same lock as
                                          // creation, so a later subscriber starts a fresh request
                                          // instead of joining a finished subject.
                                          synchronized(TokenRepository::class.java) {
                                                this@TokenRepository.pendingSubject?.let { subject ->
                                                      subject.onNext(token)

                                                      subject.onComplete()

                                                      this@TokenRepository.pendingSubject = null
                                                }
                                          }
                                    } else {
                                          // A failed request ends the waiting subscribers with an
                                          // error and lets the next subscription start a new one.
                                          synchronized(TokenRepository::class.java) {
                                                this@TokenRepository.pendingSubject?.onError(IllegalStateException("token request failed"))
                                                this@TokenRepository.pendingSubject = null
                                          }
                                    }
                              }) {
                              }
                        pendingSubject!!
                  }
            }, { })
      }

      private var pendingSubject: ResultSubject<Token>? = null

      override fun obtainToken(needRefresh: Boolean): Observable<Token> {
            refreshing.set(needRefresh)
            return tokenObservable
      }

      interface ITokenSource {
            @POST
            fun getToken(@Url url: String): Observable<ApiResponse<Token>>
      }

}
