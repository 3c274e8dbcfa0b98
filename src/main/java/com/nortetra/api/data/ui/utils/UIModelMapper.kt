/*
 * Converts database rows, HTTP response models and RabbitMQ notification messages into the UI
 * model classes, through stateless functions on the companion object. The mappers build on one
 * another: mapChat maps its participants through mapParticipant, which uses mapUser, and maps its
 * last message through mapMessage, which calls itself for replies and forwards. The list mappers
 * keep input order and return an empty list for empty input. Several mappers apply !! to nullable
 * fields or to fromValue results, so a null there throws NullPointerException instead of producing
 * a partial UI model.
 */
package com.nortetra.api.data.ui.utils

import com.nortetra.api.data.local.db.models.ChatDb
import com.nortetra.api.data.local.db.models.FavoriteDb
import com.nortetra.api.data.local.db.models.MessageDb
import com.nortetra.api.data.local.db.models.ParticipantDb
import com.nortetra.api.data.local.db.models.PictureCacheDb
import com.nortetra.api.data.local.db.models.PictureDb
import com.nortetra.api.data.local.db.models.ProductDb
import com.nortetra.api.data.local.db.models.ThemeDb
import com.nortetra.api.data.local.db.models.UserDb
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.Country
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.Product
import com.nortetra.api.data.remote.http.models.ProductPicture
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.data.ui.models.FavoriteUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.PictureUI
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.data.ui.models.ThemeUI
import com.nortetra.api.data.ui.models.UserUI

import java.util.ArrayList

class UIModelMapper {
    companion object{
        /**
         * The last CountryUI argument is always null; Country supplies only id, name, phone code
         * and country code.
         */
        fun mapCountryUI(country: Country) = CountryUI(
            country.id,
            country.name,
            country.phoneCode,
            country.countryCode,
            null
        )

        fun mapCountriesUI(countries: List<Country>): List<CountryUI> {
            val list = ArrayList<CountryUI>()
            countries.forEach {
                list.add(mapCountryUI(it))
            }
            return list
        }

        /**
         * The final flag is true exactly when a local name is stored, so a user with localName
         * "Ann" maps to true and one with null maps to false.
         */
        fun mapUser(user: UserDb) = UserUI(
            user.id,
            user.name,
            user.localName,
            user.thought,
            user.phone,
            user.avatarUrl,
            user.lastSeen,
            user.localName != null
        )

        /**
         * A network User has no local name, so the local name is null and the final flag is always
         * false, matching the database mapper's rule.
         */
        fun mapUser(user: User) = UserUI(
            user.id,
            user.name,
            null,
            user.thought,
            user.phone,
            user.avatar,
            user.lastSeen,
            false
        )

        /**
         * The !! throws NullPointerException when ParticipantType.fromValue returns null for the
         * stored type.
         */
        fun mapParticipant(participantDb: ParticipantDb) = ParticipantUI(
            participantDb.id,
            mapUser(participantDb.userDb),
            ParticipantType.fromValue(participantDb.type)!!,
            participantDb.chatId
        )

        /**
         * The second argument is the negation of the linked product's isBuy, so a product with
         * isBuy true yields false; the code comes from that product too.
         */
        fun mapPicture(pictureDb: PictureDb): PictureUI{
            return PictureUI(
                pictureDb.id,
                !pictureDb.productDb.isBuy,
                pictureDb.productDb.code)
        }

        /**
         * Only pictureId is read from the favorite; the other two values come from the caller.
         */
        fun mapFavorite(favorite: FavoriteDb, paid: Boolean, code: Int): FavoriteUI{
            return FavoriteUI(
                favorite.pictureId,
                paid,
                code
            )
        }

        /**
         * A null lastMessageDb leaves the last message null; otherwise it is mapped with its
         * replies and forwards. Each participant row is mapped in order, and an unknown chat type
         * throws at the !!.
         */
        fun mapChat(chatDb: ChatDb, newMessageCount: Long, lastMessageDb: MessageDb?): ChatUI{
            val ui = lastMessageDb?.let { mapMessage(it) }
            val participants =  ArrayList<ParticipantUI>()
            chatDb.chatParticipantDbs.forEach {
                participants.add(mapParticipant(it))
            }
            return ChatUI(
                chatDb.id,
                ChatType.fromValue(chatDb.chatType)!!,
                participants as List<ParticipantUI>,
                chatDb.isPin,
                chatDb.isMute,
                ui,
                newMessageCount,
                chatDb.members,
                chatDb.minLocalId,
                chatDb.name,
                chatDb.avatarUrl,
                chatDb.isActive,
                chatDb.isDelete,
                chatDb.minLocalId,
                ParticipantType.fromValue(chatDb.role),
                chatDb.isBanned,
                chatDb.isSpam,
                chatDb.wallpaper
            )
        }

        // When replyFromForward is set, id, local id, chat and author are taken from that wrapping message
        fun mapMessage(message: MessageDb, replyFromForward: MessageDb? = null): MessageUI{
            // A reply that wraps a forward is unwrapped: for a reply R that forwards F, the result
            // takes content, status, times and type from F, but id, local id, chat and author from
            // R.
            val reply = message.replyMessageDb?.let {
                if (it.forwardMessageDb != null){
                    mapMessage(it.forwardMessageDb, message.replyMessageDb)
                } else {
                    mapMessage(it)
                }
            }
            // The forward is mapped without a wrapper, so it keeps its own id, chat and author.
            val forward = message.forwardMessageDb?.let { mapMessage(it) }
            return MessageUI(
                replyFromForward?.id ?: message.id,
                if (replyFromForward != null) replyFromForward.localId else message.localId,
                replyFromForward?.chatDb?.id ?: message.chatDb?.id ?: "",
                message.content!!,
                if (replyFromForward?.author != null) mapUser(replyFromForward.author) else mapUser(message.author),
                message.status,
                message.createTime,
                message.editTime,
                MessageType.fromValue(message.type),
                message.localPath,
                message.codeError,
                message.isDelete,
                reply,
                forward
            )
        }

        /**
         * A notification carries no local file, error code or nested messages, so localPath is
         * null, codeError 0, isDelete false and reply and forward null; id, content, author,
         * createTime and type must all be non-null or the !! throws.
         */
        fun mapNotificationMessage(message: ReceiveMessage): MessageUI{
            return MessageUI(
                message.id!!,
                message.localId,
                message.chatId,
                message.content!!,
                mapUser(message.author!!),
                message.status,
                message.createTime!!,
                message.editTime,
                message.type!!,
                null,
                0,
                false,
                null,
                null
            )
        }

        /**
         * The last ThemeUI argument is always true for stored themes.
         */
        fun mapTheme(content: ThemeDb) = ThemeUI(
            content.id,
            content.name,
            content.version,
            true
        )

        fun mapProduct(content: ProductDb) = ProductUI(
            content.code,
            content.id,
            content.name,
            content.pictureUrl,
            content.minAge,
            content.price,
            content.count,
            content.isVisible,
            content.isBuy
        )

        /**
         * Nullable network fields get defaults: a missing name becomes an empty string, missing
         * visible becomes true and missing isBuy becomes false.
         */
        fun mapProduct(content: Product) = ProductUI(
            content.code,
            content.id,
            content.name ?: "",
            content.pictureUrl,
            content.minAge,
            content.price,
            content.countItems,
            content.visible ?: true,
            content.isBuy ?: false
        )

        fun mapProducts(contents: List<Product>): List<ProductUI>{
            val products = ArrayList<ProductUI>()
            contents.forEach { products.add(mapProduct(it)) }
            return products
        }

        fun mapSticker(content: PictureCacheDb) = StickerUI(
            content.id,
            content.name
        )

        /**
         * A missing sticker name becomes an empty string, while the cached variant passes its name
         * through unchanged.
         */
        fun mapSticker(content: ProductPicture) = StickerUI(
            content.id,
            content.name ?: ""
        )

        fun mapStickers(content: List<ProductPicture>): List<StickerUI>{
            val stickers = ArrayList<StickerUI>()
            content.forEach { stickers.add(mapSticker(it)) }
            return stickers
        }
    }
}
