/*
 * Downloads products, themes and word pictures from the server into the local database, and looks
 * up pictures for typed words from the local cache or from Redis. updateWordsTask drives a full
 * sync: updateThemes, which first runs updateMyProducts, then updateWords. Status goes out through
 * onWordsUpdate, and a partial wake lock is held until the chain ends or is cancelled. Every
 * server list is read page by page: the first page's count decides which further offsets are
 * requested, and the pages are concatenated in order. searchWord serves fresh cache entries
 * directly and sends stale ones through getRemoteWord, which shares one lazily opened Redis
 * connection.
 */
package com.nortetra.api.data.remote.services

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import android.util.Log

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.tasks.BaseTask
import com.nortetra.api.data.remote.ServiceManager
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.models.BoxList
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.remote.http.models.Product
import com.nortetra.api.data.remote.http.models.ProductPicture
import com.nortetra.api.data.remote.http.models.Theme
import com.nortetra.api.data.remote.http.models.Word
import com.nortetra.api.data.remote.http.models.WordBox
import com.nortetra.api.data.remote.http.models.WordPackageRequest
import com.nortetra.api.data.remote.services.callbacks.WordUpdate
import com.nortetra.api.data.ui.models.FavoriteUI
import com.nortetra.api.data.ui.models.PictureUI
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.data.ui.models.WordUI
import com.nortetra.api.data.ui.utils.UIModelMapper
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter
import com.nortetra.api.ui.utils.EncryptionUtil
import com.nortetra.api.ui.utils.RxUtil
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

import java.util.Date

import redis.clients.jedis.Jedis

/**
 * The instance keeps mutable state across calls: one running update subscription, one wake lock
 * and one Redis connection.
 */
class WordsService(val context: Context,
                   val globalSetting: GlobalSetting,
                   val httpHelper: HttpHelper,
                   val gson: Gson,
                   val dbHelper: DbHelper) {

    /**
     * While this subscription has not terminated or been disposed, updateWordsTask returns early,
     * so only one sync runs at a time.
     */
    private var updWordsDisposable: Disposable? = null

    /**
     * Set by updateWordsTask and cleared by releaseWakeLock on success, error or cancel.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Emits WordUpdate status values during a sync; as a BehaviorProcessor it hands the latest
     * status to each new subscriber.
     */
    internal val onWordsUpdate = BehaviorProcessor.create<WordUpdate>()

    /**
     * Created on demand in getRemoteWord and set back to null by stopRedisConnection after a
     * failure, so the next lookup reconnects.
     */
    private var jedis: Jedis? = null

    /**
     * Gson needs this captured generic type because the element type of List is erased at runtime.
     */
    private val wordRedisModelsType = object : TypeToken<List<PictureRedisModel>>() {}.type

    @SuppressLint("InvalidWakeLockTag")
    fun updateWordsTask(checkAutoUpdate: Boolean) {
        // Automatic triggers (checkAutoUpdate true) respect the user's auto-update setting; a
        // manual call ignores it.
        if (checkAutoUpdate && !globalSetting.autoUpdatesWords) {
            return
        }
        // A sync is already running, so this call neither starts another one nor acquires a second
        // wake lock.
        updWordsDisposable?.let { if (!it.isDisposed) return }
        if (!checkAutoUpdate) {
            // Only manual runs announce the start at once; updateWords sends START again once it
            // knows how many word boxes there are.
            onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_START, 0, 0))
        }
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NortetraUpdateWordsWakeLock")
        // Acquired without a timeout, so it stays held until releaseWakeLock is called.
        wakeLock?.acquire()
        // The list produced by updateThemes is passed to updateWords as its theme id filter. Any
        // error from either stage ends the whole chain.
        updWordsDisposable = updateThemes()
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .switchMap {
                    // The upstream is a single value, so switchMap runs updateWords exactly once.
                    updateWords(it)
                            .toFlowable()
                            .subscribeOn(Schedulers.io())
                }
                .map {
                    // updateWords ends with last(default), so FINISH is sent once even when no
                    // word box was downloaded.
                    onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_FINISH, 0, 0))
                    return@map it
                }
                .doOnError {
                    // ERROR is sent before the subscribe error handler releases the wake lock and
                    // logs the message.
                    onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_ERROR, 0, 0))
                }
                .subscribe({
                    // The success path only releases the wake lock; FINISH was already sent in
                    // map.
                    releaseWakeLock()
                }, {
                    releaseWakeLock()
                    Log.e("mym", "saved words error: ${it.message}")
                })
    }

    /**
     * Safe to call when no sync is running because releaseWakeLock checks for null; CANCEL is sent
     * in every case.
     */
    fun cancelUpdateWords() {
        // Disposing stops the chain without running the subscribe callbacks, so releaseWakeLock is
        // called here directly.
        RxUtil.unsubscribe(updWordsDisposable)
        releaseWakeLock()
        onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_CANCEL, 0, 0))
    }

    /**
     * Asks the database which themes need new words and keeps only requests that carry theme
     * versions. It pages through the word box list of each request, collects all boxes, sorts them
     * by version, then downloads and saves each box in turn while sending progress. Returns the
     * last save result, or a plain Any() when nothing was downloaded.
     */
    fun updateWords(themesIdList: List<String> = ArrayList()): Single<Any> =
            dbHelper.getThemesForUpdate(MAX_WORDBOX_SIZE, themesIdList)
                    .subscribeOn(Schedulers.io())
                    .filter { it.themeVersions.isNotEmpty() }
                    .collectInto(ArrayList<WordPackageRequest>(), { arr, request -> arr.add(request) })
                    .toFlowable()
                    .switchMap {
                        // One paged stream per request; concat runs the requests one after
                        // another.
                        val flowables = ArrayList<Flowable<BoxList<WordBox>>>()
                        it.forEach { request ->
                            var skip = 0
                            flowables.add(
                                    httpHelper.getWordFiles(MAX_WORDBOX_SIZE, skip, request)
                                            .toFlowable(BackpressureStrategy.BUFFER)
                                            .subscribeOn(Schedulers.io())
                                            .switchMap { boxes ->
                                                val flowableList = ArrayList<Flowable<BoxList<WordBox>>>()
                                                // The first page is emitted as it is, ahead of the
                                                // remaining pages.
                                                flowableList.add(Flowable.just(boxes))
                                                skip += MAX_WORDBOX_SIZE
                                                flowableList.addAll(ArrayList<Flowable<BoxList<WordBox>>>().apply {
                                                    // When count is 50 or less the range is empty and
                                                    // only the first page is used.
                                                    for (i in skip until boxes.count step MAX_WORDBOX_SIZE) {
                                                        this.add(httpHelper.getWordFiles(MAX_WORDBOX_SIZE, i, request)
                                                                .toFlowable(BackpressureStrategy.BUFFER))
                                                    }
                                                })
                                                return@switchMap Flowable.concat(flowableList)
                                            })
                        }
                        return@switchMap Flowable.concat(flowables)
                    }
                    .subscribeOn(Schedulers.io())
                    .collectInto(ArrayList<WordBox>(), { arr, boxes -> arr.addAll(boxes.list) })
                    .filter { it.size > 0 }
                    .map {
                        // Sorting puts the boxes in ascending version order, so they are
                        // downloaded and saved from the lowest version up.
                        if (it.size > 1)
                            it.sortBy { wb -> wb.version }
                        return@map it
                    }
                    .toFlowable()
                    .switchMap { wordBoxes ->
                        onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_START, 0, 0))
                        // Progress starts at 0 out of the total number of boxes.
                        onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_PROGRESS, 0, wordBoxes.size))
                        val flowableList = ArrayList<Flowable<Any>>()
                        // Shared by all per-box chains. Concat subscribes to them one at a time,
                        // so with 3 boxes the progress goes 1/3, 2/3, 3/3.
                        var counter = 0
                        wordBoxes.forEach { wordBox ->
                            val url = wordBox.url
                            flowableList.add(
                                    httpHelper.getWords(url)
                                            .collectInto(ArrayList<Word>(), { arr, words -> arr.addAll(words) })
                                            .toFlowable()
                                            .subscribeOn(Schedulers.io())
                                            .switchMap {
                                                // Incremented once the box's words have arrived,
                                                // before the save; the PROGRESS sent after the save
                                                // carries this value.
                                                ++counter
                                                // Each box's words are stored under that box's own
                                                // version and theme id.
                                                dbHelper.saveOrUpdateWords(it, wordBox.version, wordBox.themeId)
                                                        .map {
                                                            onWordsUpdate.onNext(WordUpdate(WordUpdate.STATUS_PROGRESS, counter, wordBoxes.size))
                                                            return@map it
                                                        }
                                                        .toFlowable()
                                            }
                            )
                        }
                        return@switchMap Flowable.concat(flowableList)
                    }
                    .last(Single.just(Any()))

    /**
     * Runs updateMyProducts first. It then pages through the product themes and saves them in one
     * call, and then pages through the theme items and saves them. The result of
     * saveOrUpdateThemes is emitted, or an empty list if nothing is emitted.
     */
    private fun updateThemes(): Single<List<String>> {
        var skip = 0
        // The product theme list is read only after updateMyProducts has finished.
        return updateMyProducts()
                    .flatMap {
                        // skip is still 0 here, so this is always the first page.
                        return@flatMap httpHelper.getProductThemes(MAX_THEME_PACK_SIZE, skip)
                    }
                    .toFlowable()
                    .subscribeOn(Schedulers.io())
                    .switchMap { boxes ->
                        skip += MAX_THEME_PACK_SIZE
                        // Same paging as in updateWords: the first page plus one request for each
                        // further offset below the reported count.
                        val flowableList = ArrayList<Flowable<BoxList<Product>>>()
                        flowableList.add(Flowable.just(boxes))
                        flowableList.addAll(ArrayList<Flowable<BoxList<Product>>>().apply {
                            for (i in skip until boxes.count step MAX_THEME_PACK_SIZE) {
                                this.add(httpHelper.getProductThemes(MAX_THEME_PACK_SIZE, i).toFlowable())
                            }
                        })
                        return@switchMap Flowable.concat(flowableList)
                    }
                    .toList()
                    .toFlowable()
                    .subscribeOn(Schedulers.io())
                    .switchMap {
                        // All pages are flattened into one list so that the products are saved in
                        // a single database call.
                        val productArray = ArrayList<Product>().apply {
                            it.forEach {
                                it.list.forEach {
                                    this.add(it)
                                }
                            }
                        }
                        return@switchMap dbHelper.saveOrUpdateProducts(productArray)
                                .toFlowable()
                    }
                    .observeOn(Schedulers.io())
                    .flatMap {
                        // Declared inside flatMap, so each upstream emission pages the theme items
                        // again from offset 0.
                        var skipThemes = 0
                        return@flatMap httpHelper.getThemeItems(MAX_THEME_PACK_SIZE, skipThemes)
                                .toFlowable()
                                .subscribeOn(Schedulers.io())
                                .switchMap { boxes ->
                                    skipThemes += MAX_THEME_PACK_SIZE
                                    val flowableList = ArrayList<Flowable<BoxList<Theme>>>()
                                    flowableList.add(Flowable.just(boxes))
                                    flowableList.addAll(ArrayList<Flowable<BoxList<Theme>>>().apply {
                                        // Requests offsets skipThemes, skipThemes+50 and so on, up
                                        // to but not including the count from the first page.
                                        for (i in skipThemes until boxes.count step MAX_THEME_PACK_SIZE) {
                                            this.add(httpHelper.getThemeItems(MAX_THEME_PACK_SIZE, i).toFlowable())
                                        }
                                    })
                                    return@switchMap Flowable.concat(flowableList)
                                }
                                .toList().toFlowable()
                                .subscribeOn(Schedulers.io())
                                .switchMap {
                                    // All theme pages are flattened so that saveOrUpdateThemes
                                    // gets the whole list at once.
                                    val themeArray = ArrayList<Theme>().apply {
                                        it.forEach {
                                            it.list.forEach {
                                                this.add(it)
                                            }
                                        }
                                    }
                                    dbHelper.saveOrUpdateThemes(themeArray).toFlowable()
                                }
                    }
                    .last(ArrayList())
    }

    /**
     * Decides whether the user's products must be refetched. The hash input is each local pack's
     * id followed by its visible flag, joined in id order: packs (2, true) and (1, false) give
     * "1false2true". With hardUpdate the check is skipped and the fetch always runs. Otherwise all
     * product pages are read, the local packs are cleared, the products saved, and each product's
     * items fetched one product at a time.
     */
    fun updateMyProducts(hardUpdate: Boolean = false): Single<Any> =
            (if (hardUpdate)
                Single.just(false)
            else
                httpHelper.getMyProductHash()
                        .zipWith(
                                dbHelper.getMyStickerPacks()
                        ) { h, p ->
                            // the local packs are up to date when their hash matches the server's
                            return@zipWith EncryptionUtil.sha256(p.sortedBy { it.id }.map { "${it.id}${it.visible}" }.fold("") { acc, i -> acc + i }) == h.hash
                        })
                    .toFlowable()
                    .subscribeOn(Schedulers.io())
                    .flatMap { equals ->
                        if (equals)
                            // The hashes match, so nothing is fetched and the local packs stay as
                            // they are.
                            return@flatMap Flowable.just(Any())
                        else {
                            // Updated inside the switchMap below before the remaining offsets are
                            // computed, so the loop starts at the second page.
                            var skip = 0
                            httpHelper.getMyProducts(MAX_PRODUCTS_PACK_SIZE, skip)
                                    .toFlowable()
                                    .subscribeOn(Schedulers.io())
                                    .switchMap { boxes ->
                                        skip += MAX_PRODUCTS_PACK_SIZE
                                        val flowableList = ArrayList<Flowable<BoxList<Product>>>()
                                        flowableList.add(Flowable.just(boxes))
                                        flowableList.addAll(ArrayList<Flowable<BoxList<Product>>>().apply {
                                            for (i in skip until boxes.count step MAX_PRODUCTS_PACK_SIZE) {
                                                this.add(httpHelper.getMyProducts(MAX_PRODUCTS_PACK_SIZE, i).toFlowable())
                                            }
                                        })
                                        return@switchMap Flowable.concat(flowableList)
                                    }
                                    .toList().toFlowable()
                                    .switchMap { boxes ->
                                        val products = ArrayList<Product>().apply {
                                            boxes.forEach { box ->
                                                box.list.forEach {
                                                    this.add(it)
                                                }
                                            }
                                        }
                                        // Local sticker packs are cleared first; the fetched
                                        // products are saved only after the clear completes.
                                        dbHelper.clearMyStickerPacks()
                                                .flatMap {
                                                    dbHelper.saveOrUpdateProducts(products)
                                                }
                                                .toFlowable()
                                                .flatMap {
                                                    // concat fetches the products' items one product at
                                                    // a time; the final last(Any()) keeps only the
                                                    // result of the last one.
                                                    ArrayList<Flowable<Boolean>>().apply {
                                                        products.forEach {
                                                            this.add(
                                                                    updateProductItems(it.code).toFlowable()
                                                            )
                                                        }
                                                    }.let {
                                                        Flowable.concat(it)
                                                    }
                                                }
                                    }
                        }
                    }
                    .last(Any())

    /**
     * Reads every page of a product's picture items, collects them into one list and hands it to
     * updateThemeProductItems, whose Boolean result is returned.
     */
    fun updateProductItems(productCode: Int): Single<Boolean> {
        var skip = 0
        // The first request always uses offset 0; skip then moves to 50 and further offsets are
        // requested up to the reported count.
        return httpHelper.getThemeProductItems(MAX_PRODUCTS_PACK_SIZE, skip, productCode)
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .flatMap { boxes ->
                    skip += MAX_PRODUCTS_PACK_SIZE
                    val flowableList = ArrayList<Flowable<BoxList<ProductPicture>>>()
                    flowableList.add(Flowable.just(boxes))
                    flowableList.addAll(ArrayList<Flowable<BoxList<ProductPicture>>>().apply {
                        // Both page size constants are 50, so with a count of 130 this adds
                        // offsets 50 and 100.
                        for (i in skip until boxes.count step MAX_THEME_PACK_SIZE) {
                            this.add(httpHelper.getThemeProductItems(MAX_PRODUCTS_PACK_SIZE, i, productCode).toFlowable())
                        }
                    })
                    return@flatMap Flowable.concat(flowableList)
                }
                .collectInto(ArrayList<ProductPicture>(), { arr, boxes -> arr.addAll(boxes.list) })
                .flatMap {
                    // The database call gets all of the product's items at once, together with the
                    // product code.
                    dbHelper.updateThemeProductItems(productCode, it)
                }
    }

    /**
     * Returns the locally stored stickers when there are any. Otherwise, when addProduct is set,
     * it first fetches and saves the product itself. It then either fetches, stores and re-reads
     * the items (updateStickers), or fetches them in one request and maps them straight to UI
     * models without storing them.
     */
    fun getStickersByProductCode(productCode: Int, updateStickers: Boolean, addProduct: Boolean): Single<List<StickerUI>> =
            dbHelper.getStickers(productCode)
                    .flatMap { stickers ->
                        if (stickers.isEmpty()) {
                            ((if (addProduct) {
                                httpHelper.getThemeProduct(productCode)
                                        .subscribeOn(Schedulers.io())
                                        .map { ArrayList<Product>().apply { this.add(it) } }
                                        .flatMap { products -> dbHelper.saveOrUpdateProducts(products) }
                            } else {
                                Single.just(Any())
                            })
                                    .let {
                                        if (updateStickers) {
                                            it.flatMap { updateProductItems(productCode) }
                                                    .flatMap { dbHelper.getStickers(productCode) }
                                        } else {
                                            // A single request with limit 3000 from offset 0; the
                                            // result is not written to the database.
                                            it.flatMap { httpHelper.getThemeProductItems(3000, 0, productCode) }
                                                    .map { UIModelMapper.mapStickers(it.list) }
                                        }
                                    })
                        } else {
                            Single.just(stickers)
                        }
                    }

    /**
     * needUpdate sends a word to Redis; updated marks results that came back from Redis and should
     * be written to the cache; err is a var so the failure paths can set it on the existing
     * instances.
     */
    data class LocalWordModel(
            val word: String,
            val rawWord: String,
            val needUpdate: Boolean,
            val pictures: List<PictureRedisModel>?,
            val updated: Boolean = false,
            var err: Boolean = false
    )

    /**
     * Emits the cache entries that are still valid first, then the ones refreshed through Redis,
     * each mapped to a WordUI with its pictures flattened.
     */
    fun searchWord(words: List<SendMessagePresenter.SearchWord>): Flowable<WordUI> =
            dbHelper.getCacheWords(words)
                    .toFlowable()
                    .flatMap {
                        ArrayList<Flowable<LocalWordModel>>().apply {
                            val updateWordModels = ArrayList<LocalWordModel>()
                            val correctWordModels = ArrayList<LocalWordModel>()
                            it.forEach {
                                // Entries flagged for update go to Redis; all others are used as
                                // they are.
                                if (it.needUpdate)
                                    updateWordModels.add(it)
                                else
                                    correctWordModels.add(it)
                            }
                            this.add(Flowable.just(correctWordModels).flatMap { Flowable.fromIterable(it) })
                            // Redis is contacted only when at least one entry needs an update.
                            if (!updateWordModels.isEmpty()) {
                                this.add(
                                        getRemoteWord(updateWordModels).toFlowable()
                                                .onErrorResumeNext(Flowable.just(it))
                                                .flatMap {
                                                    // getRemoteWord gives every model it builds the same
                                                    // updated value, so the first element decides
                                                    // whether the whole batch is written back; its
                                                    // failure paths return the input models with err
                                                    // set.
                                                    val firstWord = it.firstOrNull()
                                                    if (firstWord != null && firstWord.updated)
                                                        dbHelper.updateCacheWord(it).toFlowable()
                                                    else
                                                        Flowable.just(it)
                                                }
                                                .flatMap { Flowable.fromIterable(it) })
                            }
                        }.let {
                            // concat keeps the order: cached words first, then remote ones.
                            return@flatMap Flowable.concat(it)
                        }
                    }
                    .map {
                        WordUI(
                                word = it.word,
                                rawWord = it.rawWord,
                                pictures = it.pictures?.let {
                                    ArrayList<PictureUI>().apply {
                                        it.forEach { picture ->
                                            picture.pictures.forEach {
                                                this.add(PictureUI(
                                                        id = it.id,
                                                        sale = it.sale ?: false,
                                                        productId = picture.themeId
                                                ))
                                            }
                                        }
                                    }
                                },
                                err = it.err
                        )
                    }

    /**
     * Fetches picture data for the given words with one MGET. Failures are not signalled as
     * errors: the input models come back with err set to true.
     */
    fun getRemoteWord(words: List<LocalWordModel>): Single<List<LocalWordModel>> =
            Single.create<List<LocalWordModel>> {
                // The existing connection is reused while it is connected; otherwise a new client
                // is created.
                if (jedis == null || !jedis!!.isConnected) {
                    // When the socket is offline, no Redis connection is attempted.
                    if (!ServiceManager.SOCKET_ONLINE) {
                        words.forEach { it.err = true }
                        it.onSuccess(words)
                        return@create
                    }
                    try {
                        jedis = Jedis(globalSetting.redisUrl)
                    } catch (e: Exception) {
                        stopRedisConnection()
                        words.forEach { it.err = true }
                        it.onSuccess(words)
                        return@create
                    }
                }
                val redisWords = ArrayList<String>().apply {
                    words.forEach {
                        this.add(it.word)
                    }
                }
                try {
                    // MGET returns the values in key order, with null for missing keys, so index i
                    // pairs each result with the input model at that index.
                    val resultSet = jedis!!.mget(*redisWords.toTypedArray())
                    val resultArrayList = ArrayList<LocalWordModel>()
                    redisWords.forEachIndexed { i, _ ->
                        val stringJson = resultSet[i]
                        // A missing key gives null pictures for that word.
                        val wordModels = if (stringJson != null) {
                            gson.fromJson<List<PictureRedisModel>>(stringJson, wordRedisModelsType)
                        } else {
                            null
                        }
                        resultArrayList.add(
                                words[i].copy(
                                        pictures = wordModels,
                                        updated = resultSet != null
                                )
                        )
                    }
                    // The copies are returned, not the input instances.
                    it.onSuccess(resultArrayList)
                    return@create
                } catch (e: java.lang.Exception) {
                    // Any Redis or JSON error drops the connection, so the next call opens a new
                    // one.
                    stopRedisConnection()
                    words.forEach { it.err = true }
                    it.onSuccess(words)
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())

    fun stopRedisConnection() {
        // Skipped when there is no client; the field is cleared either way.
        jedis?.disconnect()
        jedis = null
    }

    /**
     * The local edit is applied first, then sent to the server. An error from either step is
     * swallowed: the edit is stored as a task (TYPE_EDIT_MY_PRODUCT_STATE) and that task's result
     * is returned.
     */
    fun editMyProductState(edit: EditProduct): Single<Any> =
            dbHelper.editMyProduct(edit)
                    .flatMap {
                        // The server is called only after the local edit has succeeded.
                        httpHelper.editMyProductState(edit)
                    }
                    .onErrorResumeNext(Function {
                        saveNewTask(BaseTask.TYPE_EDIT_MY_PRODUCT_STATE, edit)
                    })

    fun getFavorites(): Maybe<List<FavoriteUI>> = dbHelper.getFavorites()

    fun addFavorite(pictureId: Int): Completable = dbHelper.saveFavorites(pictureId)

    fun deleteFavorite(pictureId: Int): Completable = dbHelper.deleteFavorite(pictureId)

    fun deleteUnusedWords(): Single<Any> = dbHelper.clearUnusedWords()

    /**
     * Clearing the field makes a later call do nothing here, for example a cancel after the sync
     * has already finished.
     */
    private fun releaseWakeLock() {
        wakeLock?.release()
        wakeLock = null
    }

    /**
     * Callers get the processor itself and receive the latest status at once.
     */
    fun subscribeOnWordsUpdate() = onWordsUpdate

    //util
    private fun <T> saveNewTask(type: Int, body: T, uuid: String? = null) =
            dbHelper.saveNewTask(BaseTask(uuid ?: ChatsAndMessagesService.generateUUID(),
                    type,
                    gson.toJson(body, object : TypeToken<T>() {}.type),
                    Date()))

    /**
     * Shape of one JSON entry stored in Redis under a word, with short serialized keys.
     */
    data class PictureRedisModel(
            @SerializedName("p") val themeId: Int,
            @SerializedName("l") val language: String,
            @SerializedName("im") val pictures: List<WordRedisModel>
    )

    /**
     * sale may be absent from the JSON; searchWord maps a null value to false.
     */
    data class WordRedisModel(
            @SerializedName("i") val id: Int,
            var sale: Boolean?
    )

    companion object {

        // Page size for the product theme and theme item lists.
        private const val MAX_THEME_PACK_SIZE = 50

        // Page size for the user's product list and for product items.
        private const val MAX_PRODUCTS_PACK_SIZE = 50

        // Page size for word box lists, also passed to getThemesForUpdate.
        private const val MAX_WORDBOX_SIZE = 50

        // 86400000 ms is one day, so this is 14 days in milliseconds.
        const val TIME_UPDATE_CACHE = 86400000 * 14L

        // 28 days in milliseconds, twice TIME_UPDATE_CACHE.
        const val TIME_CLEAR_CACHE = 86400000 * 28L
    }
}
